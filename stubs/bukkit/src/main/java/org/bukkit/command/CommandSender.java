// Stand-in for the Spigot server API: whoever runs a command.
package org.bukkit.command;

/** A player or the console. */
public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String node);
    String getName();
    boolean isOp();
}
