// Stand-in for the Spigot server API: a block in a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/** A block in a world. */
public interface Block {
    Material getType();
    World getWorld();
}
