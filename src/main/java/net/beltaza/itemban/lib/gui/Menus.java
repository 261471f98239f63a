package net.beltaza.itemban.lib.gui;

import java.util.function.Predicate;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;

/** Closes menus that players have open. */
public final class Menus {

    /** No instances. */
    private Menus() {
    }

    /** For every online player whose open top inventory's holder passes the test. */
    public static void closeAll(Plugin plugin, Predicate<InventoryHolder> test) {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            InventoryHolder holder = player.getOpenInventory().getTopInventory().getHolder();
            if (holder != null && test.test(holder)) player.closeInventory();
        }
    }
}
