// Stand-in for the Spigot server API: inventory click event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
/** A player clicks a slot of an open view (raw slots count the top inventory first). */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private final int hotbarKey;
    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, ClickType click) {
        this(view, type, rawSlot, click, -1);
    }
    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, ClickType click, int hotbarKey) {
        super(view); this.slotType = type; this.rawSlot = rawSlot; this.click = click; this.hotbarKey = hotbarKey;
    }
    public InventoryType.SlotType getSlotType() { return slotType; }
    public int getSlot() {
        int top = view.getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        int s = rawSlot - top;
        // Assumes a 36-slot bottom of storage then hotbar; Bukkit maps the armour and off-hand raw
        // slots of a player's own crafting view separately, which this does not.
        return s < 27 ? s + 9 : s - 27;
    }
    public Inventory getClickedInventory() {
        if (rawSlot < 0) return null;
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }
    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(getSlot());
    }
    public ItemStack getCursor() { return view.getCursor(); }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public int getHotbarButton() { return hotbarKey; }
}
