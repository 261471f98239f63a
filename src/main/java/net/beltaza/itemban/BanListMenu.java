/*
 * Pages through all bans, using a snapshot taken when the menu is built. Entries fill the layout's
 * content slots in order, page by page, and clicking one opens its edit menu with this page as the
 * way back. Clicking an item in the player's own inventory hands its material to the plugin to add
 * as a ban and reopens the menu, so the new ban appears. Paging and closing also reopen or close
 * the menu through spaeter instead of changing this instance.
 */
package net.beltaza.itemban;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.beltaza.itemban.lib.gui.Menu;
import net.beltaza.itemban.lib.text.Text;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Blaettert durch die Sperren. Klick auf ein Item der Liste bearbeitet es. */
final class BanListMenu extends Menu {

    private final ItemBanPlugin plugin;
    private final MenuFile file;
    private final List<Ban> bans;
    private final int page;

    BanListMenu(ItemBanPlugin plugin, Player viewer, int page) {
        super(viewer);
        this.plugin = plugin;
        this.file = plugin.listMenu();
        this.bans = plugin.bans().all();
        // With 5 bans and 4 content slots there are 2 pages, so page 7 becomes 1 and -3 becomes 0.
        this.page = Math.max(0, Math.min(page, pages() - 1));
    }

    private int perPage() {
        // At least 1, so a layout without content slots gives no division by zero.
        return Math.max(1, file.contentSlots().size());
    }

    private int pages() {
        // An empty list still has one page.
        return Math.max(1, (int) Math.ceil(bans.size() / (double) perPage()));
    }

    private Map<String, String> values() {
        Map<String, String> values = new HashMap<>();
        values.put("page", String.valueOf(page + 1));
        values.put("max_page", String.valueOf(pages()));
        values.put("total", String.valueOf(bans.size()));
        values.put("player", viewer.getName());
        return values;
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
        file.config().paging(getInventory(), page, pages());

        List<Integer> slots = file.contentSlots();
        // Page 1 with 4 slots shows bans 4 to 7; slots past the end are cleared.
        int start = page * perPage();
        for (int index = 0; index < slots.size(); index++) {
            int slot = slots.get(index);
            if (slot < 0 || slot >= getInventory().getSize()) {
                continue;
            }
            int banIndex = start + index;
            getInventory().setItem(slot, banIndex < bans.size() ? icon(bans.get(banIndex)) : null);
        }
    }

    private ItemStack icon(Ban ban) {
        ItemStack stack = new ItemStack(ban.icon());
        ItemMeta meta = stack.getItemMeta();
        if (meta != null) {
            Map<String, String> values = plugin.banValues(ban);
            String name = Text.apply(file.entryName(), values);
            meta.setDisplayName(Text.item(name));
            meta.setLore(Text.lore(Text.apply(file.entryLore(), values)));
            stack.setItemMeta(meta);
        }
        return displayOnly(stack);
    }

    @Override
    protected void onClick(InventoryClickEvent event) {
        if (!clickedTopInventory(event)) {
            // Ein Item aus dem eigenen Inventar landet auf der Sperrliste.
            ItemStack clicked = event.getCurrentItem();
            // getClickedInventory is null for a click outside both windows.
            if (event.getClickedInventory() == null || clicked == null || clicked.getType().isAir()) {
                return;
            }
            plugin.addFromMenu(viewer, clicked.getType());
            refreshSoon();
            return;
        }

        // Action slots are checked first, so a slot that carries an action never opens an entry.
        String action = file.config().actionAt(event.getSlot());
        if (action != null) {
            switch (action) {
                case "previous" -> turn(page - 1);
                case "next" -> turn(page + 1);
                case "close" -> spaeter(viewer::closeInventory);
                default -> { /* fremde Aktionen ignoriert */ }
            }
            return;
        }

        // indexOf gives -1 for a slot that is not a content slot, which the check below rejects.
        int slotIndex = file.contentSlots().indexOf(event.getSlot());
        int banIndex = page * perPage() + slotIndex;
        if (slotIndex >= 0 && banIndex < bans.size()) {
            Ban ban = bans.get(banIndex);
            spaeter(() -> new BanEditMenu(plugin, viewer, ban.id, page).open());
            return;
        }
    }

    /** Oeffnet das Menue neu, damit es den aktuellen Stand der Sperren zeigt. */
    private void refreshSoon() {
        spaeter(() -> new BanListMenu(plugin, viewer, page).open());
    }

    private void turn(int target) {
        // On the last page "next" clamps to the same page and nothing reopens.
        int clamped = Math.max(0, Math.min(target, pages() - 1));
        if (clamped != page) {
            spaeter(() -> new BanListMenu(plugin, viewer, clamped).open());
        }
    }
}
