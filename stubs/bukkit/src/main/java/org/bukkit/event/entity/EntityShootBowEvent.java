// Stand-in for the Spigot server API: bow shot event.
package org.bukkit.event.entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
/** A living entity shoots a bow or crossbow. */
public class EntityShootBowEvent extends EntityEvent implements Cancellable {
    private final ItemStack bow, consumable;
    private boolean cancelled;
    public EntityShootBowEvent(LivingEntity entity, ItemStack bow, ItemStack consumable) {
        super(entity); this.bow = bow; this.consumable = consumable;
    }
    public LivingEntity getEntity() { return (LivingEntity) entity; }
    public ItemStack getBow() { return bow; }
    public ItemStack getConsumable() { return consumable; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
