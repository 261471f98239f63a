// Stand-in for the Spigot server API: a block item's meta.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

/** The meta of a block item that carries a block state. */
public interface BlockStateMeta extends ItemMeta {
    boolean hasBlockState();
    BlockState getBlockState();
    void setBlockState(BlockState state);
}
