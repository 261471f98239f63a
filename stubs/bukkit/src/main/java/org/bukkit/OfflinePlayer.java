// Stand-in for the Spigot server API: a player who may be offline.
package org.bukkit;

import java.util.UUID;

/** A player known by name and UUID, online or not. */
public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
}
