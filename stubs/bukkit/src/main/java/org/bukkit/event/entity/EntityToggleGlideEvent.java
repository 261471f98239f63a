// Stand-in for the Spigot server API: glide event.
package org.bukkit.event.entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
/** A living entity starts or stops gliding. */
public class EntityToggleGlideEvent extends EntityEvent implements Cancellable {
    private final boolean gliding;
    private boolean cancelled;
    public EntityToggleGlideEvent(LivingEntity entity, boolean gliding) { super(entity); this.gliding = gliding; }
    public boolean isGliding() { return gliding; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
