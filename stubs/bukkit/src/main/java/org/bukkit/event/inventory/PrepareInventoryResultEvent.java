// Stand-in for the Spigot server API: result preview event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
/** A station (anvil, smithing table, grindstone) shows a result. */
public class PrepareInventoryResultEvent extends InventoryEvent {
    private ItemStack result;
    public PrepareInventoryResultEvent(InventoryView view, ItemStack result) { super(view); this.result = result; }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
