// Stand-in for the Spigot server API: a thrown trident.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A thrown trident. */
public interface Trident extends Projectile {
    ItemStack getItem();
}
