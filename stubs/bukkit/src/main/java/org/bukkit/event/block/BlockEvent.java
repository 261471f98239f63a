// Stand-in for the Spigot server API: block event.
package org.bukkit.event.block;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
/** An event about a block. */
public abstract class BlockEvent extends Event {
    protected final Block block;
    protected BlockEvent(Block block) { this.block = block; }
    public Block getBlock() { return block; }
}
