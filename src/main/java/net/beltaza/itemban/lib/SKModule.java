package net.beltaza.itemban.lib;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/** Base class for a module plugin with a few shared helpers. */
public abstract class SKModule extends JavaPlugin {

    /** Disables this plugin. */
    protected final void disableSelf() {
        getServer().getPluginManager().disablePlugin(this);
    }

    /** Whether {@code command} exists and belongs to this plugin. */
    protected final boolean owns(PluginCommand command) {
        // A command of this name may belong to another plugin. Only a command registered by this
        // plugin counts.
        return command != null && this.equals(command.getPlugin());
    }
}
