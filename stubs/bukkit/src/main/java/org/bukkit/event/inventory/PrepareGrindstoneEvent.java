// Stand-in for the Spigot server API: grindstone preview event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
/** A grindstone shows a result. */
public class PrepareGrindstoneEvent extends PrepareInventoryResultEvent {
    public PrepareGrindstoneEvent(InventoryView view, ItemStack result) { super(view, result); }
}
