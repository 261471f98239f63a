// Stand-in for the Spigot server API: handler order.
package org.bukkit.event;
/** Order in which handlers run, LOWEST first. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
