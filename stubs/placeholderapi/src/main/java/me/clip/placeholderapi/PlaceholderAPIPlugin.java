// Stand-in for the PlaceholderAPI plugin: its main class.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/** The plugin that other plugins find by the name PlaceholderAPI. */
public final class PlaceholderAPIPlugin extends JavaPlugin {
}
