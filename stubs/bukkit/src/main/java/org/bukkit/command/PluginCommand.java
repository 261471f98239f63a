// Stand-in for the Spigot server API: a command declared in a plugin.yml.
package org.bukkit.command;

import java.util.*;
import org.bukkit.plugin.Plugin;

/** A plugin's command; the plugin is its executor until another is set. */
public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, Plugin plugin) {
        super(name, usage);
        this.plugin = plugin;
        executor = plugin instanceof CommandExecutor e ? e : null;
    }

    public Plugin getPlugin() { return plugin; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // A disabled plugin returns false here, while Bukkit throws a CommandException; Bukkit
        // also tests the command's permission first.
        if (!plugin.isEnabled() || executor == null) return false;
        if (executor.onCommand(sender, this, label, args)) return true;
        if (!getUsage().isEmpty()) Arrays.stream(getUsage().replace("<command>", label).split("\n")).forEach(sender::sendMessage);
        return false;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (result == null && executor instanceof TabCompleter t) result = t.onTabComplete(sender, this, alias, args);
        // When neither completer answers, Bukkit falls back to online player names, not an empty
        // list.
        return result != null ? result : List.of();
    }
}
