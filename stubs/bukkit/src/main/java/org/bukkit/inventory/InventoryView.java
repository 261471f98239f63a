// Stand-in for the Spigot server API: what a player sees of two inventories.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** An open window: a top inventory above the player's own, and the cursor. */
public class InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;
    private ItemStack cursor;
    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }
    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack cursor) { this.cursor = cursor; }
    public String getTitle() { return top.getTitle(); }
}
