package net.beltaza.itemban.lib.platform;

import org.bukkit.plugin.Plugin;

/** The one start-up line: which plugin version runs on which server. */
public final class Startup {

    /** No instances. */
    private Startup() {
    }

    public static void melde(Plugin plugin) {
        plugin.getLogger().info(plugin.getName() + " " + plugin.getDescription().getVersion()
                + " enabled on " + plugin.getServer().getName() + " " + plugin.getServer().getVersion() + ".");
    }
}
