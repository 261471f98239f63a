// Stand-in for the Spigot server API: barter event.
package org.bukkit.event.entity;
import java.util.List;
import org.bukkit.entity.Piglin;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
/** A piglin barters an item for an outcome. */
public class PiglinBarterEvent extends EntityEvent implements Cancellable {
    private final List<ItemStack> outcome;
    private boolean cancelled;
    public PiglinBarterEvent(Piglin piglin, ItemStack input, List<ItemStack> outcome) {
        super(piglin); this.outcome = outcome;
    }
    public Piglin getEntity() { return (Piglin) entity; }
    public List<ItemStack> getOutcome() { return outcome; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
