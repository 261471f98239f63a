// Stand-in for the Spigot server API: launch event.
package org.bukkit.event.entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
/** A projectile is launched. */
public class ProjectileLaunchEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;
    public ProjectileLaunchEvent(Projectile projectile) { super(projectile); }
    public Projectile getEntity() { return (Projectile) entity; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
