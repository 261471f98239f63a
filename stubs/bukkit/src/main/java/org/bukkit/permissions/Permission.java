// Stand-in for the Spigot server API: a registered permission node.
package org.bukkit.permissions;

/** A permission node with its default. */
public class Permission {
    private final String name;
    private final PermissionDefault def;

    public Permission(String name, String description, PermissionDefault def) { this.name = name; this.def = def; }
    public String getName() { return name; }
    public PermissionDefault getDefault() { return def; }
}
