// Stand-in for the Spigot server API: craft preview event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
/** A crafting grid changes and its result is worked out. */
public class PrepareItemCraftEvent extends InventoryEvent {
    private final CraftingInventory inventory;
    public PrepareItemCraftEvent(CraftingInventory inventory, InventoryView view) {
        super(view); this.inventory = inventory;
    }
    public CraftingInventory getInventory() { return inventory; }
}
