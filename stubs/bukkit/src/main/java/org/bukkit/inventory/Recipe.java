// Stand-in for the Spigot server API: a recipe.
package org.bukkit.inventory;

/** A recipe and what it makes. */
public interface Recipe {
    ItemStack getResult();
}
