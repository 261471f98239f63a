// Stand-in for the Spigot server API: block loot event.
package org.bukkit.event.block;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
/** A block (a vault) dispenses loot to a player. */
public class BlockDispenseLootEvent extends BlockEvent implements Cancellable {
    private final Player player;
    private List<ItemStack> loot;
    private boolean cancelled;
    public BlockDispenseLootEvent(Player player, Block block, List<ItemStack> loot) {
        super(block); this.player = player; this.loot = loot;
    }
    public Player getPlayer() { return player; }
    public List<ItemStack> getDispensedLoot() { return loot; }
    public void setDispensedLoot(List<ItemStack> loot) { this.loot = new ArrayList<>(loot); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
