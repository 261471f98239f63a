// Stand-in for the Spigot server API: listener marker.
package org.bukkit.event;
/** Marks a class holding event handlers. */
public interface Listener {}
