// Stand-in for the Spigot server API: resurrect event.
package org.bukkit.event.entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;
/** A living entity is saved from death by a totem. */
public class EntityResurrectEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;
    public EntityResurrectEvent(LivingEntity entity, EquipmentSlot hand) { super(entity); }
    public LivingEntity getEntity() { return (LivingEntity) entity; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
