// Stand-in for the Spigot server API: smithing preview event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
/** A smithing table shows a result. */
public class PrepareSmithingEvent extends PrepareInventoryResultEvent {
    public PrepareSmithingEvent(InventoryView view, ItemStack result) { super(view, result); }
}
