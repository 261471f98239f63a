// Stand-in for the Spigot server API: what holds an inventory.
package org.bukkit.inventory;

/** Something that holds an inventory. */
public interface InventoryHolder {
    Inventory getInventory();
}
