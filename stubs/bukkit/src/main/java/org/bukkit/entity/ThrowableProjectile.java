// Stand-in for the Spigot server API: a thrown item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A projectile thrown as an item. */
public interface ThrowableProjectile extends Projectile {
    ItemStack getItem();
}
