// Stand-in for the Spigot server API: completes a command's last argument.
package org.bukkit.command;

import java.util.List;

/** Gives the completions of a command's last argument; null for the server's default. */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
