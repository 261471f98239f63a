/*
 * Drives the ban list and per-ban menus as the operator player. It opens them with the itemban
 * command, fires click and drag events on raw slots of the open view, and checks titles, button
 * lore, chat lines and bans.yml. prepare seeds bans.yml before the plugin first starts, so the
 * list begins with two pages. The helpers read the live top inventory after each click, so every
 * assertion sees whichever menu the last click left open. placeholderApi edits the shipped menu
 * file and config.yml to check when %player_name% is filled in.
 */
package net.beltaza.itemban;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The ban list and ban menus of /itemban, clicked as an admin would. */
class MenuTest extends PluginTest {

    /** The list's buttons and the ban menu's, by slot. */
    static final int PREVIOUS = 45, INFO = 48, CLOSE = 49, NEXT = 53, CRAFT = 10, PICKUP = 14, BACK = 18, DELETE = 26;

    /** 40 bans of one item each, keyed by the item's name in capitals, so the list has a second page of 4. */
    @Override
    void prepare(Path folder) throws java.io.IOException {
        // PluginTest.start calls prepare before the server and plugin exist, so the plugin folder
        // has to be created here before bans.yml can be written into it.
        Files.createDirectories(folder);
        // Each entry reads like "  STONE: {item: STONE}"; the key is the constant's own name,
        // which banMenu relies on when it builds the path "bans." + item.name().
        Files.writeString(folder.resolve("bans.yml"), Arrays.stream(Material.values()).filter(Material::isItem)
                .limit(40).map(m -> "  " + m.name() + ": {item: " + m + "}\n")
                .collect(Collectors.joining("", "bans:\n", "")));
    }

    /**
     * Loads the file from disk on every call, so a check sees what the plugin last saved rather
     * than an earlier snapshot.
     */
    YamlConfiguration bans() {
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "bans.yml"));
    }

    /** The item types of the list's 36 entry slots. */
    Set<Material> entries() {
        // Slots 9 to 44 lie between the top row and the button row (45 to 53); empty slots are
        // dropped, and a type shown twice counts once in the set.
        return IntStream.range(9, 45).mapToObj(top()::getItem).filter(Objects::nonNull).map(ItemStack::getType)
                .collect(Collectors.toSet());
    }

    /** A left click on a raw slot of the open view, then the tick in which menus open the next one. */
    InventoryClickEvent click(int raw) {
        // Raw slots number the 54-slot menu first, so any value of 54 or more lands in the
        // player's own inventory below it.
        InventoryClickEvent event = call(new InventoryClickEvent(admin.getOpenInventory(), SlotType.CONTAINER, raw,
                ClickType.LEFT));
        server.tick(1);
        return event;
    }

    Inventory top() {
        return admin.getOpenInventory().getTopInventory();
    }

    String title() {
        return ChatColor.stripColor(admin.getOpenInventory().getTitle());
    }

    /**
     * Lore lines are joined with | before colours are stripped, so one contains or startsWith
     * check can span lines; a slot with no item or no lore throws here.
     */
    String lore(int slot) {
        return ChatColor.stripColor(String.join("|", top().getItem(slot).getItemMeta().getLore()));
    }

    @Test
    void listMenu() throws Exception {
        assertTrue(run(admin, "itemban").contains("sound: block.chest.open"));
        assertEquals("Item bans (1/2)", title());
        // On page 1 the previous button slot is left empty rather than showing a disabled button.
        assertNull(top().getItem(PREVIOUS));
        Set<Material> shown = entries();
        assertTrue(click(NEXT).isCancelled());
        assertEquals("Item bans (2/2)", title());
        // 40 bans fill page 1's 36 slots and leave 4 in slots 9 to 12, so slot 13 is empty; with
        // no third page the next button is absent too.
        assertEquals(List.of("-", "-"), types(top().getItem(13), top().getItem(NEXT)));
        shown.addAll(entries());
        // Together the two pages show all 40 seeded bans, none twice.
        assertEquals(40, shown.size());
        click(PREVIOUS);
        assertEquals("Item bans (1/2)", title());
        // Nothing moves in or out: clicks and drags over the menu are cancelled, a drag below it is not.
        assertTrue(click(0).isCancelled());
        // Raw 60 is in the player's inventory (54 + 6) while 9 is a menu slot, so only the drag
        // that touches 9 is refused.
        assertTrue(call(new InventoryDragEvent(admin.getOpenInventory(), Set.of(60, 9))).isCancelled());
        assertFalse(call(new InventoryDragEvent(admin.getOpenInventory(), Set.of(60))).isCancelled());
        // A click on hotbar slot 0 below the menu bans that item's type.
        admin.getInventory().setItem(0, item(Material.COMPASS));
        // 54 + 27 is hotbar slot 0, because the 27 main-inventory slots follow the 54 menu slots
        // in raw numbering.
        assertTrue(click(54 + 27).isCancelled());
        assertTrue(heard(admin).contains("Banned Compass (compass)"));
        assertTrue(read("bans.yml").contains("compass:"));
        // The click is cancelled, so the compass stays in the player's slot; only its type is
        // banned.
        assertEquals(Material.COMPASS, admin.getInventory().getItem(0).getType());
        // The info lore updates at once to 41: the 40 seeded bans plus the compass.
        assertTrue(lore(INFO).startsWith("41 bans."));
        click(54 + 27);
        assertTrue(heard(admin).contains("Compass is already banned"));
        // Read before clicking, because the ban menu's title is built from this display name.
        String name = ChatColor.stripColor(top().getItem(9).getItemMeta().getDisplayName());
        click(9);
        assertEquals("Ban: " + name, title());
        click(BACK);
        click(CLOSE);
        // With no menu open, the view falls back to the player's own crafting inventory.
        assertEquals(InventoryType.CRAFTING, top().getType());
    }

    @Test
    void banMenu() throws Exception {
        run(admin, "itemban");
        click(NEXT);
        // Page 2's first entry, one of the 4 seeded bans past page 1.
        Material item = top().getItem(9).getType();
        String id = "bans." + item.name();
        click(9);
        assertEquals(item, top().getItem(4).getType());
        assertTrue(lore(PICKUP).contains("allowed") && lore(CRAFT).contains("BLOCKED"));
        click(PICKUP);
        click(CRAFT);
        assertTrue(lore(PICKUP).contains("BLOCKED") && lore(CRAFT).contains("allowed"));
        // After the two toggles pickup is blocked and craft is not; the list must also match the
        // order in which the plugin writes the acts.
        assertEquals(List.of("place", "use", "pickup", "loot", "trade"), bans().getStringList(id + ".block"));
        click(BACK);
        assertEquals("Item bans (2/2)", title());
        click(9);
        // The first delete click only arms the button, and the click itself is cancelled.
        assertTrue(click(DELETE).isCancelled());
        assertTrue(heard(admin).contains("Click delete again within 4 seconds"));
        assertTrue(lore(DELETE).endsWith("Click again to delete!"));
        // A second click after the window arms it again instead of deleting.
        Thread.sleep(4100);
        click(DELETE);
        assertTrue(bans().contains(id));
        assertTrue(heard(admin).contains("Click delete again"));
        // This click falls inside the window armed just before, so it deletes.
        click(DELETE);
        assertTrue(heard(admin).contains("Lifted the ban on"));
        assertFalse(bans().contains(id));
        // After the delete the view returns to the list page that held the ban.
        assertEquals("Item bans (2/2)", title());
        // Page 2 drops from 4 bans to 3, filling slots 9 to 11, so slot 12 is now empty.
        assertEquals(List.of("-"), types(top().getItem(12)));
    }

    @Test
    void placeholderApi() throws Exception {
        // The English menu file written on first start is edited in place, putting the placeholder
        // into both the title and the info lore.
        Path menu = plugin.getDataFolder().toPath().resolve("lang/EN/menu-bans.yml");
        Files.writeString(menu, Files.readString(menu).replace("Item bans", "Item bans %player_name%")
                .replace("%total% bans.", "%total% bans of %player_name%."));
        // The reload makes the plugin read the edited menu file.
        run("itemban reload");
        // Without PlaceholderAPI the option does nothing.
        run(admin, "itemban");
        assertEquals("Item bans %player_name% (1/2)", title());
        server.loadPlugin(new File(PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        run(admin, "itemban");
        assertEquals("Item bans Admin (1/2)", title());
        assertEquals("Item bans Admin", ChatColor.stripColor(top().getItem(INFO).getItemMeta().getDisplayName()));
        assertTrue(lore(INFO).startsWith("40 bans of Admin."));
        Path config = plugin.getDataFolder().toPath().resolve("config.yml");
        // No reload follows: the test expects the very next opening to show the raw placeholder
        // once the option is false.
        Files.writeString(config, Files.readString(config).replace("placeholderapi: true", "placeholderapi: false"));
        run(admin, "itemban");
        assertEquals("Item bans %player_name% (1/2)", title());
        assertTrue(lore(INFO).startsWith("40 bans of %player_name%."));
    }
}
