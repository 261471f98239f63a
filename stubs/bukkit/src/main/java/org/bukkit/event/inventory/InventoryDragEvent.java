// Stand-in for the Spigot server API: drag event.
package org.bukkit.event.inventory;
import java.util.Set;
import org.bukkit.inventory.InventoryView;
/** A player drags the cursor stack over slots. */
public class InventoryDragEvent extends InventoryInteractEvent {
    private final Set<Integer> rawSlots;
    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) { super(view); this.rawSlots = rawSlots; }
    public Set<Integer> getRawSlots() { return rawSlots; }
}
