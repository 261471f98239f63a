// Stand-in for the Spigot server API: a dropped item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A dropped item on the ground. */
public interface Item extends Entity {
    ItemStack getItemStack();
    void setItemStack(ItemStack stack);
}
