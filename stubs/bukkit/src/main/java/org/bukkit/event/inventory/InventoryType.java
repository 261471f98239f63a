// Stand-in for the Spigot server API: inventory kinds.
package org.bukkit.event.inventory;
/** Kind of an inventory. */
public enum InventoryType {
    CHEST, ENDER_CHEST, SHULKER_BOX, PLAYER, CRAFTING, WORKBENCH, FURNACE, ANVIL, SMITHING, GRINDSTONE, MERCHANT, CRAFTER;
    /** Role of a slot in a view. */
    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL }
}
