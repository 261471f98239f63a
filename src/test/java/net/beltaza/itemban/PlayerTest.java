package net.beltaza.itemban;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** What players meet: cleanup of items they own, and notices for refused acts. */
class PlayerTest extends PluginTest {

    @Test
    void cleanup() throws Exception {
        settings("cleanup.enabled", true);
        StandinPlayer bob = server.join("Bob");
        StandinPlayer eve = server.join("Eve");
        PlayerInventory inv = bob.getInventory();
        inv.setItem(0, item(Material.END_CRYSTAL));
        inv.setItem(1, item(Material.TNT));
        eve.getInventory().setItem(0, item(Material.END_CRYSTAL));
        server.quit(eve);
        // One second, then a tick onto the player's own scheduler.
        server.tick(20);
        assertEquals(Material.END_CRYSTAL, inv.getItem(0).getType());
        server.tick(1);
        // TNT is keep-existing; one who left during the delay is not scanned.
        assertEquals(List.of("-", "TNT"), types(inv.getItem(0), inv.getItem(1)));
        assertEquals(Material.END_CRYSTAL, eve.getInventory().getItem(0).getType());
        assertTrue(heard(bob).contains("1 banned items were taken"));
        // Selecting a slot takes only what is in it.
        inv.setItem(3, item(Material.END_CRYSTAL));
        inv.setItem(4, item(Material.END_CRYSTAL));
        call(new PlayerItemHeldEvent(bob, 0, 3));
        assertEquals(List.of("-", "END_CRYSTAL"), types(inv.getItem(3), inv.getItem(4)));
        assertTrue(heard(bob).contains("1 banned items were taken"));
        settings("cleanup.action", "replace");
        call(new PlayerItemHeldEvent(bob, 3, 4));
        assertEquals("Confiscated: End Crystal", ChatColor.stripColor(inv.getItem(4).getItemMeta().getDisplayName()));
        assertTrue(heard(bob).contains("were replaced"));
        server.awaitAsync();
        assertTrue(read("removed-items.log").contains("| hotbar |"));
    }

    @Test
    void notices() throws Exception {
        // Long enough that no notice falls silent by the clock while the test runs.
        settings("messages-every", 60);
        StandinPlayer bob = server.join("Bob");
        bob.getInventory().setItemInMainHand(item(Material.END_CRYSTAL));
        Runnable use = () -> call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, item(Material.END_CRYSTAL),
                null));
        String used = "actionbar: End Crystal may not be used here.\nsound: block.note_block.bass";
        use.run();
        assertEquals(used, heard(bob));
        use.run();
        assertEquals("", heard(bob));
        // Another act of the same ban, and another ban, each get their own notice.
        call(new EntityPlaceEvent(mock(EnderCrystal.class), bob, EquipmentSlot.HAND));
        assertTrue(heard(bob).contains("may not be placed here"));
        call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, item(Material.PIG_SPAWN_EGG), null));
        assertEquals("actionbar: Spawn eggs are turned off on this server.\nsound: block.note_block.bass", heard(bob));
        // Back as the same player (same UUID, as on a real server; the stand-in's join(name) makes a new one).
        server.quit(bob);
        use.run();
        assertEquals(used, heard(bob));
        settings("messages-every", 0);
        use.run();
        use.run();
        assertEquals(used + "\n" + used, heard(bob));
    }
}
