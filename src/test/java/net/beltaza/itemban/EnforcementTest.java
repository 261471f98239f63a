/*
 * Fires the Bukkit events behind each banned act at the plugin and checks the outcome: the event
 * cancelled, a result or drop list emptied of the banned item, or an Item or villager changed,
 * plus the action-bar line the player hears. Banned items come from the starting four bans, with
 * diamond_sword, bow, elytra and lava_bucket added where a test needs them. Mockito supplies
 * blocks, entities and inventories, so effects on them are checked with verify.
 */
package net.beltaza.itemban;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.*;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** Each banned act refused through the server's events, and each kind of bypass letting it pass. */
class EnforcementTest extends PluginTest {

    <T extends Event & Cancellable> boolean stopped(T event) {
        return call(event).isCancelled();
    }

    /**
     * getItemStack answers with a stack of that type, so the test can verify whether remove or
     * setItemStack was called.
     */
    static Item drop(Material type) {
        Item drop = mock(Item.class);
        when(drop.getItemStack()).thenReturn(item(type));
        return drop;
    }

    /** A spawn egg, banned from loot by the sample, ahead of a free stack. */
    static List<ItemStack> spoil(ItemStack free) {
        // Mutable, since the handlers take the egg out of this list in place, and bread must be
        // all that remains.
        return new ArrayList<>(List.of(item(PIG_SPAWN_EGG), free));
    }

    @Test
    void craft() {
        CraftingInventory grid = mock(CraftingInventory.class);
        when(grid.getResult()).thenReturn(item(END_CRYSTAL));
        InventoryView view = new InventoryView(grid, admin.getInventory(), admin);
        call(new PrepareItemCraftEvent(grid, view));
        // A banned recipe result is cleared rather than the event cancelled.
        verify(grid).setResult(null);
        for (PrepareInventoryResultEvent station : List.of(new PrepareAnvilEvent(view, item(END_CRYSTAL)),
                new PrepareSmithingEvent(view, item(END_CRYSTAL)), new PrepareGrindstoneEvent(view, item(END_CRYSTAL)))) {
            // Anvil, smithing table and grindstone results are emptied the same way.
            assertNull(call(station).getResult(), station.getClass().getSimpleName());
        }
        Recipe recipe = mock(Recipe.class);
        when(recipe.getResult()).thenReturn(item(END_CRYSTAL));
        // Shift-clicking the result slot is refused, and the player hears why.
        assertTrue(stopped(new CraftItemEvent(recipe, view, SlotType.RESULT, 0, ClickType.SHIFT_LEFT)));
        assertTrue(heard(admin).contains("actionbar: End Crystal may not be crafted here."));
        // A furnace cooking into a banned item is stopped too.
        assertTrue(stopped(new BlockCookEvent(mock(Block.class), item(STONE), item(END_CRYSTAL))));
    }

    @Test
    void place() {
        run("itemban add lava_bucket");
        Block tnt = mock(Block.class);
        when(tnt.getType()).thenReturn(TNT);
        assertTrue(stopped(new BlockPlaceEvent(tnt, item(TNT), admin)));
        assertTrue(heard(admin).contains("actionbar: TNT may not be placed here."));
        admin.getInventory().setItemInMainHand(item(END_CRYSTAL));
        // An end crystal is placed as an entity, so the item comes from the main hand set above.
        assertTrue(stopped(new EntityPlaceEvent(mock(EnderCrystal.class), admin, EquipmentSlot.HAND)));
        assertTrue(stopped(new PlayerBucketEmptyEvent(admin, LAVA_BUCKET)));
        assertTrue(stopped(new BlockDispenseEvent(mock(Block.class), item(TNT))));
    }

    @Test
    void use() {
        run("itemban add diamond_sword");
        run("itemban add bow");
        run("itemban add elytra");
        PlayerInteractEvent click = call(new PlayerInteractEvent(admin, Action.RIGHT_CLICK_AIR, item(PIG_SPAWN_EGG), null));
        // Spawn eggs are refused by denying the item use, not by cancelling, and they have their
        // own message.
        assertEquals(Event.Result.DENY, click.useItemInHand());
        assertTrue(heard(admin).contains("actionbar: Spawn eggs are turned off on this server."));
        assertTrue(stopped(new PlayerItemConsumeEvent(admin, item(ENCHANTED_GOLDEN_APPLE))));
        admin.getInventory().setItemInMainHand(item(DIAMOND_SWORD));
        assertTrue(stopped(new EntityDamageByEntityEvent(admin, mock(LivingEntity.class))));
        assertTrue(stopped(new EntityShootBowEvent(admin, item(BOW), item(ARROW))));
        admin.getOpenInventory().setCursor(item(ELYTRA));
        // Putting an elytra from the cursor into an armour slot counts as use.
        assertTrue(stopped(new InventoryClickEvent(admin.getOpenInventory(), SlotType.ARMOR, 6, ClickType.LEFT)));
    }

    @Test
    void pickup() throws Exception {
        // Pickup is not among god_apple's acts, so it is switched on here.
        run("itemban set god_apple pickup on");
        Item drop = drop(ENCHANTED_GOLDEN_APPLE);
        assertTrue(stopped(new EntityPickupItemEvent(admin, drop, 0)));
        assertTrue(heard(admin).contains("actionbar: Enchanted Golden Apple may not be picked up here."));
        // Without cleanup, the item stays on the ground.
        verify(drop, never()).remove();
        settings("cleanup.enabled", true);
        assertTrue(stopped(new EntityPickupItemEvent(admin, drop, 0)));
        // With cleanup enabled, the refused item is removed from the world.
        verify(drop).remove();
        settings("cleanup.action", "replace");
        // The pickup goes ahead, of the confiscation paper instead.
        assertFalse(stopped(new EntityPickupItemEvent(admin, drop, 0)));
        verify(drop).setItemStack(argThat(stack -> stack.getType() == PAPER));
        // Waits for async work, such as the removal log, before the test ends.
        server.awaitAsync();
    }

    @Test
    void loot() {
        ItemStack bread = item(BREAD);
        List<ItemStack> kept = List.of(bread);
        // Chest loot, mob drops and piglin barters all keep the bread and lose the egg.
        assertEquals(kept, call(new LootGenerateEvent(null, spoil(bread))).getLoot());
        assertEquals(kept, call(new EntityDeathEvent(mock(LivingEntity.class), spoil(bread))).getDrops());
        assertEquals(kept, call(new PiglinBarterEvent(mock(Piglin.class), item(GOLD_INGOT), spoil(bread))).getOutcome());
        Item fished = drop(ZOMBIE_SPAWN_EGG);
        call(new PlayerFishEvent(admin, fished, PlayerFishEvent.State.CAUGHT_FISH));
        verify(fished).remove();
    }

    @Test
    void trade() throws Exception {
        MerchantRecipe egg = new MerchantRecipe(item(PIG_SPAWN_EGG), 9), bread = new MerchantRecipe(item(BREAD), 9);
        Villager villager = mock(Villager.class);
        when(villager.getRecipes()).thenReturn(List.of(egg, bread));
        MerchantInventory shop = mock(MerchantInventory.class);
        when(shop.getMerchant()).thenReturn(villager);
        when(shop.getSize()).thenReturn(3);
        // Slot 2 of the 3-slot merchant inventory is the result slot and holds the egg.
        when(shop.getItem(2)).thenReturn(egg.getResult());
        InventoryView view = admin.openInventory(shop);
        // Picking trade 0, the egg, is refused.
        assertTrue(stopped(new TradeSelectEvent(view, 0)));
        assertTrue(heard(admin).contains("actionbar: Spawn eggs are turned off on this server."));
        assertTrue(stopped(new InventoryClickEvent(view, SlotType.RESULT, 2, ClickType.LEFT)));
        assertTrue(stopped(new VillagerAcquireTradeEvent(villager, egg)));
        call(new PlayerInteractEntityEvent(admin, villager));
        // By default villagers keep their trades; only the trade itself is blocked.
        verify(villager, never()).setRecipes(any());
        settings("trades.remove-from-villagers", true);
        call(new PlayerInteractEntityEvent(admin, villager));
        // With trades.remove-from-villagers on, talking to the villager strips the egg trade and
        // keeps bread.
        verify(villager).setRecipes(List.of(bread));
    }

    @Test
    void bypass() throws Exception {
        StandinPlayer one = server.join("One"), all = server.join("All"), maker = server.join("Maker");
        StandinPlayer away = server.join("Away");
        one.setPermission("skitemban.bypass.god_apple", true);
        all.setPermission("skitemban.bypass.*", true);
        maker.setGameMode(GameMode.CREATIVE);
        away.setWorld(server.getWorld("creative"));
        // god_apple lists creative as exempt, yet creative mode alone does not let the player eat
        // it until bypass.creative is on.
        assertTrue(stopped(new PlayerItemConsumeEvent(maker, item(ENCHANTED_GOLDEN_APPLE))));
        settings("bypass.creative", true);
        // Then each passes: One by the per-ban permission, All by the wildcard, Maker by creative
        // mode and Away by being in the creative world.
        for (StandinPlayer player : List.of(one, all, maker, away)) {
            assertFalse(stopped(new PlayerItemConsumeEvent(player, item(ENCHANTED_GOLDEN_APPLE))), player.getName());
        }
    }
}
