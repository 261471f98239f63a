// Stand-in for the Spigot server API: a living entity.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** A living entity. */
public interface LivingEntity extends Entity, ProjectileSource {
}
