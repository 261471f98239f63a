// Stand-in for the Spigot server API: a trading window.
package org.bukkit.inventory;

/** The inventory of a trade with a merchant. */
public interface MerchantInventory extends Inventory {
    Merchant getMerchant();
}
