// Stand-in for the Spigot server API: what a plugin.yml says about its plugin.
package org.bukkit.plugin;

/** A plugin's name, version and main class from its plugin.yml. */
public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
}
