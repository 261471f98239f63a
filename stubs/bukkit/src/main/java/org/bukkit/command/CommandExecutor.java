// Stand-in for the Spigot server API: runs a command.
package org.bukkit.command;

/** Runs a command; false makes the server send its usage. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
