// Stand-in for the Spigot server API: what can shoot a projectile.
package org.bukkit.projectiles;

/** Something that can shoot a projectile. */
public interface ProjectileSource {
}
