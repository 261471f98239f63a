// Stand-in for the Spigot server API: loot event.
package org.bukkit.event.world;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
/** Loot is generated for a container or entity. */
public class LootGenerateEvent extends Event implements Cancellable {
    private final World world;
    private List<ItemStack> loot;
    private boolean cancelled;
    /**
     * Only world and loot; Bukkit's event also carries entity, holder, loot table and context.
     */
    public LootGenerateEvent(World world, List<ItemStack> loot) { this.world = world; this.loot = loot; }
    public World getWorld() { return world; }
    public List<ItemStack> getLoot() { return loot; }
    public void setLoot(Collection<ItemStack> loot) { this.loot = new ArrayList<>(loot); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
