// Stand-in for the Spigot server API: a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Material;

/** A snapshot of a block, also carried by block items. */
public interface BlockState {
    Material getType();
}
