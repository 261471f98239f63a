// Stand-in for the Spigot server API: quit event.
package org.bukkit.event.player;
import org.bukkit.entity.Player;
/** A player leaves the server. */
public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player, String quitMessage) { super(player); }
}
