// Stand-in for the Spigot server API: an entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** An entity in a world. */
public interface Entity extends CommandSender {
    World getWorld();
    Location getLocation();
    void remove();
    UUID getUniqueId();
}
