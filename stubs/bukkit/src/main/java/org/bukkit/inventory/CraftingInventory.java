// Stand-in for the Spigot server API: a crafting grid.
package org.bukkit.inventory;

/** A crafting grid with its result. */
public interface CraftingInventory extends Inventory {
    ItemStack getResult();
    void setResult(ItemStack result);
}
