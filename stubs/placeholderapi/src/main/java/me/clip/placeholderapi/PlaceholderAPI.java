// Stand-in for the PlaceholderAPI plugin: the one call that plugins make.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;

/** Fills in the placeholders it knows; here only %player_name%. */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /** The text with %player_name% replaced by the player's name; other placeholders stay. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null || player == null || player.getName() == null) {
            return text;
        }
        return text.replace("%player_name%", player.getName());
    }
}
