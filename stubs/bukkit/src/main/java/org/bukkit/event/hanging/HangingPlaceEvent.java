// Stand-in for the Spigot server API: hanging place event.
package org.bukkit.event.hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
/** A player hangs an item frame or painting. */
public class HangingPlaceEvent extends Event implements Cancellable {
    private final Player player;
    private final ItemStack itemStack;
    private boolean cancelled;
    public HangingPlaceEvent(Player player, ItemStack itemStack) { this.player = player; this.itemStack = itemStack; }
    public Player getPlayer() { return player; }
    public ItemStack getItemStack() { return itemStack; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
