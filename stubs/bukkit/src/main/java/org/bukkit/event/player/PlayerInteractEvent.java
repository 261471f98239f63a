// Stand-in for the Spigot server API: interact event.
package org.bukkit.event.player;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
/** A player clicks with an item or on a block. */
public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final ItemStack item;
    private final Block clicked;
    private Result useItem = Result.DEFAULT;
    /**
     * DEFAULT even without a clicked block, where Bukkit starts at DENY; unlike Bukkit's, this
     * event is not Cancellable.
     */
    private Result useBlock = Result.DEFAULT;
    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clicked) {
        super(player); this.action = action; this.item = item; this.clicked = clicked;
    }
    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return clicked; }
    public Result useItemInHand() { return useItem; }
    public void setUseItemInHand(Result result) { useItem = result; }
    public Result useInteractedBlock() { return useBlock; }
    public void setUseInteractedBlock(Result result) { useBlock = result; }
}
