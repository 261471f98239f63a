// Stand-in for the Spigot server API: a loaded plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.Server;

/** A plugin as the server and other plugins see it. */
public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    File getDataFolder();
    Logger getLogger();
    InputStream getResource(String path);
    void saveResource(String path, boolean replace);
    Server getServer();
    boolean isEnabled();
}
