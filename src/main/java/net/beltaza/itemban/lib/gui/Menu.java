package net.beltaza.itemban.lib.gui;

import java.io.File;
import java.util.List;

import net.beltaza.itemban.lib.SKLookup;
import net.beltaza.itemban.lib.platform.Scheduler;
import net.beltaza.itemban.lib.text.Text;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/** A chest menu for one player; as holder of its inventory, {@link MenuListener} finds it. */
public abstract class Menu implements InventoryHolder {

    protected final Player viewer;
    /** Whose MenuListener serves this menu. */
    private final Plugin owner;
    private Inventory inventory;
    private boolean placeholderApi;

    protected Menu(Player viewer) {
        this.viewer = viewer;
        this.owner = JavaPlugin.getProvidingPlugin(getClass());
    }

    protected abstract String title();

    protected abstract int rows();

    protected abstract void draw();

    /** Every click while open, already cancelled; in the player's inventory too. */
    protected abstract void onClick(InventoryClickEvent event);

    public void open() {
        placeholderApi = YamlConfiguration.loadConfiguration(new File(owner.getDataFolder(), "config.yml"))
                .getBoolean("menus.placeholderapi", false) && SKLookup.find("PlaceholderAPI") != null;
        inventory = Bukkit.createInventory(this, rows() * 9, Text.chat(placeholders(title())));
        refresh();
        viewer.openInventory(inventory);
    }

    public void refresh() {
        if (inventory == null) return;
        draw();
        if (!placeholderApi) return;
        ItemStack[] contents = inventory.getContents();
        for (ItemStack stack : contents) {
            ItemMeta meta = stack == null ? null : stack.getItemMeta();
            if (meta == null) continue;
            if (meta.hasDisplayName()) meta.setDisplayName(placeholders(meta.getDisplayName()));
            List<String> lore = meta.getLore();
            if (lore != null) {
                lore.replaceAll(this::placeholders);
                meta.setLore(lore);
            }
            stack.setItemMeta(meta);
        }
        inventory.setContents(contents);
    }

    /** A tick later, since a menu must not open another inside a click. */
    protected void spaeter(Runnable task) {
        Scheduler.atEntity(owner, viewer, task);
    }

    /** Hides attributes and the like, so only name and lore show. */
    protected static ItemStack displayOnly(ItemStack stack) {
        ItemMeta meta = stack == null ? null : stack.getItemMeta();
        if (meta != null) {
            meta.addItemFlags(ItemFlag.values());
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /** In this menu's slots, not in the player's inventory nor outside. */
    protected boolean clickedTopInventory(InventoryClickEvent event) {
        Inventory clicked = event.getClickedInventory();
        return clicked != null && clicked.getHolder() == this;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public boolean isOwnedBy(Plugin plugin) {
        return owner.equals(plugin);
    }

    private String placeholders(String text) {
        return placeholderApi && text != null && text.indexOf('%') >= 0 ? placeholderApi(text) : text;
    }

    /** Alone here, so the PlaceholderAPI class is loaded only when this runs. */
    private String placeholderApi(String text) {
        return me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(viewer, text);
    }
}
