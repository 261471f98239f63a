// Stand-in for the Spigot server API: who has a permission by default.
package org.bukkit.permissions;

import java.util.Locale;

/** Whether a sender has a permission that is not set on it, by its op flag. */
public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        return this == TRUE || this == OP && op || this == NOT_OP && !op;
    }

    public static PermissionDefault getByName(String name) {
        return switch (name.toLowerCase(Locale.ROOT).replaceAll("[ _]", "")) {
            case "true" -> TRUE;
            case "false" -> FALSE;
            case "op" -> OP;
            case "notop" -> NOT_OP;
            default -> null;
        };
    }
}
