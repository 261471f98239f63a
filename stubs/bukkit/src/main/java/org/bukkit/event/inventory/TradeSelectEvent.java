// Stand-in for the Spigot server API: trade select event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
/** A player picks a trade in a merchant view. */
public class TradeSelectEvent extends InventoryInteractEvent {
    private final int index;
    public TradeSelectEvent(InventoryView view, int index) { super(view); this.index = index; }
    public int getIndex() { return index; }
    public MerchantInventory getInventory() { return (MerchantInventory) view.getTopInventory(); }
    public Merchant getMerchant() { return getInventory().getMerchant(); }
}
