// Stand-in for the Spigot server API: a shulker box's state.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

/** A shulker box with its own inventory. */
public interface ShulkerBox extends BlockState, InventoryHolder {
}
