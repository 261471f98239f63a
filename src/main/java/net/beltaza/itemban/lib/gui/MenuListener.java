package net.beltaza.itemban.lib.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.beltaza.itemban.lib.sound.Sounds;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

/** Serves one plugin's menus: no item moves in or out, and each click goes to the menu. */
public final class MenuListener implements Listener {

    /** By plugin name, so a reloaded plugin finds its sounds again. */
    private static final Map<String, Sounds> SOUNDS = new ConcurrentHashMap<>();

    private final Plugin plugin;

    public MenuListener(Plugin plugin) {
        this.plugin = plugin;
    }

    public static void useSounds(Plugin plugin, Sounds sounds) {
        if (sounds == null) SOUNDS.remove(plugin.getName());
        else SOUNDS.put(plugin.getName(), sounds);
    }

    // LOWEST, so other listeners already see the click cancelled.
    @EventHandler(priority = EventPriority.LOWEST)
    public void onClick(InventoryClickEvent event) {
        Menu menu = menuOf(event.getView().getTopInventory());
        if (menu == null) return;
        // Below the menu too: a shift-click there would move the item in.
        event.setCancelled(true);
        Sounds sounds = SOUNDS.get(plugin.getName());
        if (sounds != null && menu.clickedTopInventory(event) && event.getWhoClicked() instanceof Player player) {
            sounds.play(player, "click");
        }
        menu.onClick(event);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onDrag(InventoryDragEvent event) {
        Inventory top = event.getView().getTopInventory();
        // Raw slots below the top inventory's size are the menu's own.
        if (menuOf(top) != null && event.getRawSlots().stream().anyMatch(raw -> raw < top.getSize())) {
            event.setCancelled(true);
        }
    }

    private Menu menuOf(Inventory top) {
        return top != null && top.getHolder() instanceof Menu menu && menu.isOwnedBy(plugin) ? menu : null;
    }
}
