// Stand-in for the Spigot server API: block cook event.
package org.bukkit.event.block;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
/** A furnace-like block cooks an item. */
public class BlockCookEvent extends BlockEvent implements Cancellable {
    private ItemStack result;
    private boolean cancelled;
    public BlockCookEvent(Block block, ItemStack source, ItemStack result) {
        super(block); this.result = result;
    }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
