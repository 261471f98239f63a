// Stand-in for the Spigot server API: crafter event.
package org.bukkit.event.block;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
/** A crafter block crafts an item. */
public class CrafterCraftEvent extends BlockEvent implements Cancellable {
    private final ItemStack result;
    private boolean cancelled;
    public CrafterCraftEvent(Block block, ItemStack result) { super(block); this.result = result; }
    public ItemStack getResult() { return result; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
