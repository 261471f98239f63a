// Stand-in for the Spigot server API: anvil preview event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
/** An anvil shows a result. */
public class PrepareAnvilEvent extends PrepareInventoryResultEvent {
    public PrepareAnvilEvent(InventoryView view, ItemStack result) { super(view, result); }
}
