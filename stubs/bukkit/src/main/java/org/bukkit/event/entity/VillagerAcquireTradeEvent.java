// Stand-in for the Spigot server API: new trade event.
package org.bukkit.event.entity;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.MerchantRecipe;
/** A villager or trader gains a trade. */
public class VillagerAcquireTradeEvent extends EntityEvent implements Cancellable {
    private final MerchantRecipe recipe;
    private boolean cancelled;
    public VillagerAcquireTradeEvent(AbstractVillager villager, MerchantRecipe recipe) {
        super(villager); this.recipe = recipe;
    }
    public AbstractVillager getEntity() { return (AbstractVillager) entity; }
    public MerchantRecipe getRecipe() { return recipe; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
