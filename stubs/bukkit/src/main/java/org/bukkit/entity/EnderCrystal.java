// Stand-in for the Spigot server API: an end crystal.
package org.bukkit.entity;

/** An end crystal. */
public interface EnderCrystal extends Entity {
    boolean isShowingBottom();
}
