// Stand-in for the Spigot server API: a piglin.
package org.bukkit.entity;

/** A piglin. */
public interface Piglin extends LivingEntity {
}
