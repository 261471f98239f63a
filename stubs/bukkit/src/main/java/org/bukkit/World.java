// Stand-in for the Spigot server API: a world.
package org.bukkit;

/** A world, known by its name. */
public interface World {
    String getName();
}
