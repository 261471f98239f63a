// Stand-in for the Spigot server API: the console as a command sender.
package org.bukkit.command;

/** The server console. */
public interface ConsoleCommandSender extends CommandSender {
}
