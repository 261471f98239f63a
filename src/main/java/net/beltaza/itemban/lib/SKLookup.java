package net.beltaza.itemban.lib;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Finds another plugin on the server. */
public final class SKLookup {

    /**
     * No instances; the class only offers the static lookup.
     */
    private SKLookup() {
    }

    /** The plugin, when installed - otherwise {@code null}. */
    public static Plugin find(String name) {
        return Bukkit.getPluginManager().getPlugin(name);
    }
}
