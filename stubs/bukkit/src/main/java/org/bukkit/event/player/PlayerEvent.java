// Stand-in for the Spigot server API: player event.
package org.bukkit.event.player;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
/** An event about a player. */
public abstract class PlayerEvent extends Event {
    protected final Player player;
    protected PlayerEvent(Player player) { this.player = player; }
    public Player getPlayer() { return player; }
}
