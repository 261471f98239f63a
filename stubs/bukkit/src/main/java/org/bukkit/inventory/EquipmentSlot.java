// Stand-in for the Spigot server API: hands and armour slots.
package org.bukkit.inventory;

/** The hands and armour slots. */
public enum EquipmentSlot { HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD }
