/*
 * Parses a menu's YAML into one symbol and at most one button section per slot, checking the
 * layout once at load and logging each problem, then answers slot queries for the menu that draws
 * it. A layout has 1 to 6 rows of 9 symbols, and each symbol names a section under items. A
 * button's action lets the menu find its slots by purpose. render fills an inventory from the
 * buttons with placeholder values, and paging afterwards blanks the previous and next buttons that
 * have nowhere to go.
 */
package net.beltaza.itemban.lib.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.logging.Logger;

import net.beltaza.itemban.lib.item.Items;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;

/** A menu file: title, a layout of one symbol a slot, and the buttons of {@code items} by symbol. */
public final class MenuConfig {

    /** The slots of one symbol, in order. */
    public interface Layout {
        List<Integer> slotsOf(char symbol);
    }

    private final String title;
    /**
     * One character per slot, row after row, with a blank where the layout row is too short.
     */
    private final char[] symbols;
    /**
     * Parallel to symbols: the items section of each slot's symbol, or null for no button or an
     * unreadable one.
     */
    private final ConfigurationSection[] buttons;
    private final Logger log;

    private MenuConfig(YamlConfiguration yaml, String layoutPath, Logger log) {
        this.title = yaml.getString("menu.title", "");
        this.log = log;
        List<String> rows = yaml.getStringList(layoutPath);
        // Too many rows keep the first six, and none give one row of blanks, so rows() is never 0
        // or above 6.
        if (rows.isEmpty() || rows.size() > 6) {
            log.warning(layoutPath + " has " + rows.size() + " rows, not 1 to 6.");
            rows = rows.isEmpty() ? List.of("") : rows.subList(0, 6);
        }
        symbols = new char[rows.size() * 9];
        buttons = new ConfigurationSection[symbols.length];
        ConfigurationSection items = yaml.getConfigurationSection("items");
        String content = yaml.getString("menu.content-symbol", "");
        for (int slot = 0; slot < symbols.length; slot++) {
            String row = rows.get(slot / 9);
            if (slot % 9 == 0 && row.length() != 9) {
                log.warning(layoutPath + ": row " + (slot / 9 + 1) + " is not 9 wide.");
            }
            // Short rows are padded with spaces and characters past the ninth are dropped, so "ab"
            // yields a, b and seven blanks.
            symbols[slot] = slot % 9 < row.length() ? row.charAt(slot % 9) : ' ';
            String key = String.valueOf(symbols[slot]);
            buttons[slot] = items == null ? null : items.getConfigurationSection(key);
            // Only the first character of content-symbol counts: with content-symbol "#", a '#'
            // slot without a button is the content area and is not warned about.
            if (buttons[slot] == null && !key.isBlank() && !content.startsWith(key)) {
                log.warning(layoutPath + ": '" + key + "' is no button nor the content-symbol.");
            } else if (buttons[slot] != null && Items.read(buttons[slot], log, Map.of()) == null) {
                // Dropped, so a bad material is reported once, not on every draw.
                buttons[slot] = null;
            }
        }
    }

    public static MenuConfig load(YamlConfiguration yaml, String layoutPath, Logger log) {
        return new MenuConfig(yaml, layoutPath, log);
    }

    public String title() {
        return title;
    }

    public int rows() {
        return symbols.length / 9;
    }

    public Layout layout() {
        return symbol -> slots(slot -> symbols[slot] == symbol);
    }

    /** The action of the button in that slot, or null. */
    public String actionAt(int slot) {
        String action = slot < 0 || slot >= buttons.length || buttons[slot] == null
                ? null : buttons[slot].getString("action", "");
        // A blank or missing action counts as no button; others are trimmed, so " next " matches
        // "next".
        return action == null || action.isBlank() ? null : action.trim();
    }

    public List<Integer> slotsOfAction(String action) {
        return slots(slot -> action.equals(actionAt(slot)));
    }

    /** Every button, display-only, with the values applied; other slots emptied. */
    public void render(Inventory inventory, Map<String, String> values) {
        // Stops at the smaller size, so a layout taller than the inventory is never written past
        // its end; each render reads the button again so the current values fill its placeholders.
        for (int slot = 0; slot < Math.min(inventory.getSize(), buttons.length); slot++) {
            inventory.setItem(slot, buttons[slot] == null ? null
                    : Menu.displayOnly(Items.read(buttons[slot], log, values)));
        }
    }

    /** No {@code previous} on the first page, no {@code next} on the last. */
    public void paging(Inventory inventory, int page, int pages) {
        if (page <= 0) slotsOfAction("previous").forEach(slot -> inventory.setItem(slot, null));
        // Pages count from 0: with pages 3, page 0 loses previous and page 2 loses next, and with
        // a single page both go.
        if (page >= pages - 1) slotsOfAction("next").forEach(slot -> inventory.setItem(slot, null));
    }

    private List<Integer> slots(IntPredicate test) {
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < symbols.length; slot++) {
            if (test.test(slot)) slots.add(slot);
        }
        return slots;
    }
}
