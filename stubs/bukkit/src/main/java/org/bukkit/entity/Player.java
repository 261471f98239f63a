// Stand-in for the Spigot server API: a player.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

/** An online player. */
public interface Player extends HumanEntity, OfflinePlayer {
    boolean isSneaking();
    void setSneaking(boolean sneaking);
    boolean canSee(Player player);
    void playSound(Location location, String sound, float volume, float pitch);
    Spigot spigot();
    /** Spigot's extra player methods. */
    class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {}
    }
}
