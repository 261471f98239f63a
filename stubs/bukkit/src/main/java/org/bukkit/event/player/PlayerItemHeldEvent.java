// Stand-in for the Spigot server API: held slot event.
package org.bukkit.event.player;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
/** A player changes the held hotbar slot. */
public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
    private final int current;
    private boolean cancelled;
    public PlayerItemHeldEvent(Player player, int previous, int current) {
        super(player); this.current = current;
    }
    public int getNewSlot() { return current; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
