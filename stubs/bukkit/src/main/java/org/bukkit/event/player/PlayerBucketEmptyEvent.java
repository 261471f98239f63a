// Stand-in for the Spigot server API: bucket event.
package org.bukkit.event.player;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
/** A player empties a bucket. */
public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
    private final Material bucket;
    private boolean cancelled;
    public PlayerBucketEmptyEvent(Player player, Material bucket) { super(player); this.bucket = bucket; }
    public Material getBucket() { return bucket; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
