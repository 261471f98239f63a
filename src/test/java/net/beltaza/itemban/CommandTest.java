/*
 * Drives /itemban through the PluginTest setup and checks three things per subcommand: the reply
 * text, what lands in bans.yml or the removal log, and whether the ban then takes effect on a
 * server event such as eating. Every test begins from the same four bans that list prints:
 * end_crystal, god_apple, spawn_eggs and tnt. Replies are matched by substring through has, so
 * wording outside the quoted phrase may change without breaking them.
 */
package net.beltaza.itemban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** /itemban and its subcommands, as the console, an admin and a plain player use them. */
class CommandTest extends PluginTest {

    /**
     * The whole reply is the failure message, so a mismatch shows what was actually said.
     */
    void has(String text, String phrase) {
        assertTrue(text.contains(phrase), text);
    }

    /**
     * True when the consume event comes back uncancelled, so the player may eat the item.
     */
    boolean eats(StandinPlayer player, Material material) {
        return !call(new PlayerItemConsumeEvent(player, item(material))).isCancelled();
    }

    @Test
    void add() throws Exception {
        // A namespaced id written with a hyphen still resolves to diamond_sword, and a new ban
        // blocks all five acts by default.
        has(run("itemban add minecraft:diamond-sword"), "Banned Diamond Sword (diamond_sword): craft, place, use, loot, trade.");
        // A pattern ban takes its id from the pattern, with the star read as all.
        has(run("itemban add *_boat"), "Banned Boat (all_boat)");
        admin.getInventory().setItemInMainHand(item(Material.BREAD));
        // With no argument, the admin's main-hand item is banned.
        has(run(admin, "itemban add"), "Banned Bread (bread)");
        // Patterns are stored upper-case in the items list.
        has(read("bans.yml"), "items:\n    - '*_BOAT'");
        assertFalse(eats(admin, Material.BREAD));

        has(run("itemban add stick"), "stick is no item.");
        admin.getInventory().setItemInMainHand(null);
        has(run(admin, "itemban add"), "Hold an item or name one.");
        // pig_spawn_egg is already covered by the spawn_eggs pattern ban, so no second ban is
        // made.
        has(run("itemban add pig_spawn_egg"), "Spawn Eggs is already banned (spawn_eggs).");
    }

    @Test
    void remove() throws Exception {
        has(run("itemban remove TNT"), "Lifted the ban on TNT (tnt).");
        // Removing by material finds the ban through its item, so the apple reaches the god_apple
        // ban.
        has(run("itemban remove enchanted_golden_apple"), "Lifted the ban on Enchanted Golden Apple (god_apple).");
        assertTrue(eats(admin, Material.ENCHANTED_GOLDEN_APPLE));
        assertFalse(read("bans.yml").contains("tnt:"));
        has(run("itemban remove tnt"), "No ban tnt.");
    }

    @Test
    void list() {
        // The lines are sorted before comparing so the order of bans does not matter; the header
        // sorts first since '4' comes before any letter.
        assertEquals("""
                [ItemBan] 4 bans:
                [ItemBan] end_crystal - END_CRYSTAL - craft, place, use (exempt: -)
                [ItemBan] god_apple - ENCHANTED_GOLDEN_APPLE - craft, place, use, loot, trade (exempt: creative)
                [ItemBan] spawn_eggs - *_SPAWN_EGG - use, loot, trade (exempt: -)
                [ItemBan] tnt - TNT - place, use (exempt: -)""",
                String.join("\n", run("itemban list").lines().sorted().toList()));
    }

    @Test
    void set() throws Exception {
        // Turning one act off keeps the others in their order, and the file holds the same list.
        has(run("itemban set god_apple use off"), "god_apple now blocks: craft, place, loot, trade");
        assertEquals(List.of("craft", "place", "loot", "trade"), YamlConfiguration.loadConfiguration(
                new File(plugin.getDataFolder(), "bans.yml")).getStringList("bans.god_apple.block"));
        assertTrue(eats(admin, Material.ENCHANTED_GOLDEN_APPLE));
        run("itemban set god_apple use on");
        assertFalse(eats(admin, Material.ENCHANTED_GOLDEN_APPLE));
        has(run("itemban set god_apple fly on"), "fly is no act");
    }

    @Test
    void check() {
        StandinPlayer bob = server.join("Bob");
        has(run(bob, "itemban check stone"), "Stone is not banned.");
        has(run(bob, "itemban check end_crystal"), "End Crystal is banned: craft, place, use.");
        bob.setPermission("skitemban.bypass.end_crystal", true);
        // The per-ban bypass permission still reports the ban but tells Bob it does not apply to
        // him.
        has(run(bob, "itemban check end_crystal"), "End Crystal is banned (craft, place, use), but you bypass it.");
        bob.setPermission("skitemban.check", false);
        // Bob could check before this, so plain players hold skitemban.check until it is taken
        // away.
        has(run(bob, "itemban check stone"), "You may not do that.");
    }

    /** A scan reports a tick after the players' tasks; the log is written async. */
    String scan(String line) {
        run(line);
        server.tick(1);
        server.awaitAsync();
        return String.join("\n", console.received());
    }

    @Test
    void scan() throws Exception {
        StandinPlayer bob = server.join("Bob");
        ItemStack box = item(Material.SHULKER_BOX);
        BlockStateMeta boxMeta = (BlockStateMeta) box.getItemMeta();
        ShulkerBox state = (ShulkerBox) boxMeta.getBlockState();
        state.getInventory().setItem(3, item(Material.ENCHANTED_GOLDEN_APPLE));
        boxMeta.setBlockState(state);
        box.setItemMeta(boxMeta);
        ItemStack bundle = item(Material.BUNDLE);
        BundleMeta bundleMeta = (BundleMeta) bundle.getItemMeta();
        bundleMeta.setItems(List.of(item(Material.PIG_SPAWN_EGG), item(Material.BREAD)));
        bundle.setItemMeta(bundleMeta);
        bob.getInventory().setContents(new ItemStack[] {item(Material.END_CRYSTAL), item(Material.TNT), box, bundle});
        bob.getEnderChest().setItem(5, item(Material.END_CRYSTAL));

        // Four are taken: the end crystal in slot 0 and in the ender chest, the apple in the
        // shulker box and the egg in the bundle; TNT, bread and both containers stay.
        has(scan("itemban scan bob"), "Scan done: 4 items taken from 1 players.");
        // A dash marks the now empty slot 0.
        assertEquals(List.of("-", "TNT", "SHULKER_BOX", "BUNDLE"), types(bob.getInventory().getContents()).subList(0, 4));
        assertNull(bob.getEnderChest().getItem(5));
        ShulkerBox after = (ShulkerBox) ((BlockStateMeta) bob.getInventory().getItem(2).getItemMeta()).getBlockState();
        assertNull(after.getInventory().getItem(3));
        assertEquals(List.of("BREAD"), types(((BundleMeta) bob.getInventory().getItem(3).getItemMeta())
                .getItems().toArray(new ItemStack[0])));
        List<String> log = Files.readAllLines(new File(plugin.getDataFolder(), "removed-items.log").toPath());
        assertEquals(4, log.size());
        // One log line for each place searched: the inventory itself, the ender chest, a shulker
        // box and a bundle.
        for (String where : List.of("| scan |", "scan/ender-chest", "scan/shulker", "scan/bundle")) {
            assertTrue(log.stream().anyMatch(line -> line.contains(where)), where);
        }
        bob.getInventory().setItem(0, item(Material.END_CRYSTAL));
        // The star scans every online player, here the admin and Bob, and replace leaves paper in
        // the emptied slot.
        has(scan("itemban scan * replace"), "1 items taken from 2 players.");
        assertEquals(Material.PAPER, bob.getInventory().getItem(0).getType());
        has(scan("itemban scan nobody"), "nobody is not online.");
    }

    @Test
    void reload() throws Exception {
        Files.writeString(new File(plugin.getDataFolder(), "bans.yml").toPath(), "  stone:\n    item: stone\n",
                StandardOpenOption.APPEND);
        settings("messages.reloaded", "Again: %bans%");
        has(run("itemban check stone"), "Stone is banned");
        // %bans% is the number of bans after the reload: the starting four plus stone, so 5.
        has(run("itemban reload"), "Again: 5");
    }

    @Test
    void tabComplete() {
        StandinPlayer bob = server.join("Bob");
        // Admins get every subcommand in this order and Bob only check, while set completes the
        // ban ids in any order.
        assertEquals(List.of("check", "add", "remove", "list", "set", "scan", "reload"),
                server.tabComplete(admin, "itemban "));
        assertEquals(List.of("check"), server.tabComplete(bob, "itemban "));
        assertEquals(Set.of("end_crystal", "spawn_eggs", "god_apple", "tnt"),
                Set.copyOf(server.tabComplete(admin, "itemban set ")));
        // The act prefix matches regardless of case, so P gives place and pickup.
        assertEquals(List.of("place", "pickup"), server.tabComplete(admin, "itemban set tnt P"));
        assertEquals(List.of("on", "off"), server.tabComplete(admin, "itemban set tnt use "));
    }

    @Test
    void refusals() {
        StandinPlayer bob = server.join("Bob");
        has(run(bob, "itemban list"), "You may not do that.");
        // An unknown subcommand answers with the usage lines.
        has(run("itemban fly"), "/itemban add [item|pattern] [id] - ban an item");
    }
}
