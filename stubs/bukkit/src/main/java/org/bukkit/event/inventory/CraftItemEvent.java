// Stand-in for the Spigot server API: craft event.
package org.bukkit.event.inventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;
/** A player takes a crafting result. */
public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;
    public CraftItemEvent(Recipe recipe, InventoryView view, InventoryType.SlotType type, int rawSlot, ClickType click) {
        super(view, type, rawSlot, click); this.recipe = recipe;
    }
    public Recipe getRecipe() { return recipe; }
    public CraftingInventory getInventory() { return (CraftingInventory) view.getTopInventory(); }
}
