// Stand-in for the Spigot server API: a trading mob.
package org.bukkit.entity;

import org.bukkit.inventory.Merchant;

/** A mob that trades. */
public interface AbstractVillager extends LivingEntity, Merchant {
}
