// Stand-in for the Spigot server API: a bundle's meta.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemStack;

/** The items a bundle holds. */
public interface BundleMeta extends ItemMeta {
    boolean hasItems();
    List<ItemStack> getItems();
    void setItems(List<ItemStack> items);
    void addItem(ItemStack item);
}
