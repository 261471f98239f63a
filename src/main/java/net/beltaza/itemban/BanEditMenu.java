/*
 * Edits one ban, named by its id, in a menu whose layout and texts come from the edit menu file.
 * Every draw and click looks the ban up afresh, because each change rebuilds the ban list and
 * replaces the Ban objects. Action slots named after an act switch that act on or off, "back"
 * reopens the list at the page it came from, and "delete" removes the ban only on a second click
 * within the confirmation window, with armedAt holding the time of the first click.
 */
package net.beltaza.itemban;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.beltaza.itemban.lib.gui.Menu;
import net.beltaza.itemban.lib.text.Text;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Veraendert eine einzelne Sperre. Die Aktionen sind Schalter; das Icon zeigt das Item,
 * das die Sperre erfasst. Loeschen verlangt einen zweiten Klick.
 */
final class BanEditMenu extends Menu {

    /**
     * Four seconds: a second delete click at most 3999 ms after the first one removes the ban.
     */
    private static final long CONFIRM_MILLIS = 4_000;

    private final ItemBanPlugin plugin;
    private final MenuFile file;
    private final String banId;
    private final int backPage;

    /** Erster Klick auf Loeschen merkt sich den Zeitpunkt, ein zweiter innerhalb der Frist loescht. */
    private long armedAt;

    /**
     * backPage is the list page reopened by "back" and after a delete.
     */
    BanEditMenu(ItemBanPlugin plugin, Player viewer, String banId, int backPage) {
        super(viewer);
        this.plugin = plugin;
        this.file = plugin.editMenu();
        this.banId = banId;
        this.backPage = backPage;
    }

    /**
     * Null once the ban has been removed, so callers must check.
     */
    private Ban ban() {
        return plugin.bans().byId(banId);
    }

    /**
     * Placeholders: the ban's own values, or an empty map once it is gone, plus one state text per
     * act under its key (e.g. "craft") and the confirm line while a delete is armed.
     */
    private Map<String, String> values() {
        Ban ban = ban();
        Map<String, String> base = ban == null ? new HashMap<>() : plugin.banValues(ban);
        for (Ban.Act act : Ban.Act.values()) {
            boolean on = ban != null && ban.blocks(act);
            base.put(act.key(), file.state(on));
        }
        // armedAt 0 means never armed; e.g. armed at 10000 and drawn at 13000 shows the confirm
        // line, drawn at 14000 does not.
        boolean armed = armedAt > 0 && System.currentTimeMillis() - armedAt < CONFIRM_MILLIS;
        base.put("confirm", armed ? plugin.line("menu-confirm-delete", Map.of()) : "");
        base.putIfAbsent("name", banId);
        return base;
    }

    @Override
    protected String title() {
        return Text.apply(file.config().title(), values());
    }

    @Override
    protected int rows() {
        return file.config().rows();
    }

    @Override
    protected void draw() {
        file.config().render(getInventory(), values());

        Ban ban = ban();
        if (ban != null) {
            // Only slots the layout already filled are swapped to the ban's icon material.
            for (int slot : file.config().slotsOfAction("icon")) {
                if (slot < 0 || slot >= getInventory().getSize()) {
                    continue;
                }
                ItemStack existing = getInventory().getItem(slot);
                if (existing == null) {
                    continue;
                }
                ItemStack shown = new ItemStack(ban.icon());
                ItemMeta meta = existing.getItemMeta();
                if (meta != null) {
                    // The layout decides name and lore - only the material follows the ban.
                    shown.setItemMeta(meta);
                }
                getInventory().setItem(slot, displayOnly(shown));
            }
        }
    }

    @Override
    protected void onClick(InventoryClickEvent event) {
        if (!clickedTopInventory(event)) {
            return;
        }
        String action = file.config().actionAt(event.getSlot());
        if (action == null) {
            return;
        }
        Ban ban = ban();
        switch (action) {
            case "back" -> spaeter(() -> new BanListMenu(plugin, viewer, backPage).open());
            case "delete" -> {
                if (ban == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                // First click at 10000 arms; a click at 13500 deletes; a click at 14500 arms again
                // instead.
                if (armedAt > 0 && now - armedAt < CONFIRM_MILLIS) {
                    plugin.bans().remove(ban.id);
                    plugin.message(viewer, "ban-removed", Map.of("id", ban.id, "name", ban.name));
                    spaeter(() -> new BanListMenu(plugin, viewer, backPage).open());
                } else {
                    armedAt = now;
                    plugin.message(viewer, "confirm-delete", Map.of("id", ban.id, "name", ban.name));
                    refresh();
                }
            }
            default -> {
                // Any other action is read as an act, synonyms included; unknown names and a
                // deleted ban do nothing.
                Ban.Act act = Ban.Act.of(action.toUpperCase(Locale.ROOT));
                if (act != null && ban != null) {
                    // The toggle flips the current state; set saves and rebuilds, so refresh draws
                    // the new ban.
                    plugin.bans().set(ban, act, !ban.blocks(act));
                    refresh();
                }
            }
        }
    }
}
