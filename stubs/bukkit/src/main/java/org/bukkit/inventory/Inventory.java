// Stand-in for the Spigot server API: an inventory.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.event.inventory.InventoryType;

/** Numbered slots of item stacks; an empty slot holds null. */
public interface Inventory {
    int getSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack item);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    InventoryType getType();
    InventoryHolder getHolder();
    String getTitle();
    void clear();
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
