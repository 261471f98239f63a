// Stand-in for the Spigot server API: a command.
package org.bukkit.command;

/** A command with its name and usage. */
public abstract class Command {
    private final String name;
    private final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() { return name; }
    public String getUsage() { return usage; }
}
