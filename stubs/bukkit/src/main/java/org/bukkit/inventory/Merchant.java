// Stand-in for the Spigot server API: something that trades.
package org.bukkit.inventory;

import java.util.List;

/** Something that offers trades. */
public interface Merchant {
    List<MerchantRecipe> getRecipes();
    void setRecipes(List<MerchantRecipe> recipes);
}
