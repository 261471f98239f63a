// Stand-in for the Spigot server API: a player's game mode.
package org.bukkit;

/** The game modes. */
public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
