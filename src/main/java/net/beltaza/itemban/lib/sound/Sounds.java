package net.beltaza.itemban.lib.sound;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/** Sounds by key, each with {@code sound}, {@code volume} and {@code pitch}; a missing one plays nothing. */
public final class Sounds {

    private final ConfigurationSection section;

    public Sounds(ConfigurationSection section) {
        this.section = section;
    }

    public void play(Player player, String key) {
        ConfigurationSection entry = section == null ? null : section.getConfigurationSection(key);
        String sound = entry == null ? "" : entry.getString("sound", "");
        if (player != null && sound != null && !sound.isBlank()) {
            // The String overload takes any sound key, a resource pack's own included.
            player.playSound(player.getLocation(), sound.trim(),
                    (float) entry.getDouble("volume", 1), (float) entry.getDouble("pitch", 1));
        }
    }
}
