// Stand-in for the Spigot server API: block place event.
package org.bukkit.event.block;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
/** A player places a block. */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private final ItemStack itemInHand;
    private final Player player;
    private boolean cancelled;
    /**
     * Bukkit's constructor also takes the replaced state, the block placed against, a build flag
     * and the hand.
     */
    public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player) {
        super(placed); this.itemInHand = itemInHand; this.player = player;
    }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
    public Block getBlockPlaced() { return block; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
