// Stand-in for the Spigot server API: join event.
package org.bukkit.event.player;
import org.bukkit.entity.Player;
/** A player joins the server. */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player, String joinMessage) { super(player); }
}
