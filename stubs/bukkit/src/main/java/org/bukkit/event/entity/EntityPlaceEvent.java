// Stand-in for the Spigot server API: entity place event.
package org.bukkit.event.entity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;
/** A player places an entity (crystal, boat, armour stand). */
public class EntityPlaceEvent extends EntityEvent implements Cancellable {
    private final Player player;
    private final EquipmentSlot hand;
    private boolean cancelled;
    public EntityPlaceEvent(Entity entity, Player player, EquipmentSlot hand) {
        super(entity); this.player = player; this.hand = hand;
    }
    public Player getPlayer() { return player; }
    public EquipmentSlot getHand() { return hand; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
