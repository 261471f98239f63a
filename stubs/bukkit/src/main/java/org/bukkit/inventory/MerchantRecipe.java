// Stand-in for the Spigot server API: a trade.
package org.bukkit.inventory;

/** A trade offered by a merchant. */
public class MerchantRecipe implements Recipe {
    private final ItemStack result;
    private final int maxUses;
    public MerchantRecipe(ItemStack result, int maxUses) {
        this.result = result;
        this.maxUses = maxUses;
    }
    public ItemStack getResult() { return result; }
}
