// Stand-in for the Spigot server API: a villager.
package org.bukkit.entity;

/** A villager. */
public interface Villager extends AbstractVillager {
}
