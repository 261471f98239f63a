// Stand-in for the Spigot server API: entity event.
package org.bukkit.event.entity;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
/** An event about an entity. */
public abstract class EntityEvent extends Event {
    protected final Entity entity;
    protected EntityEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
