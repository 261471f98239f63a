/*
 * Enforces per-material bans by reacting to Bukkit events for crafting, cooking, placing, using,
 * wearing, picking up, looting and trading. When a player is known, the check goes through the
 * plugin's stops and a refusal is reported through its refuse. When there is no player, stopsHere
 * consults only the ban list and the world's exemption. Loot, drops and barter outcomes are
 * filtered by strip. Pickup, join and hotbar handlers can also hand stacks to the plugin's
 * cleanup, which records the stack and either replaces or removes it. Cancellable checks run at
 * LOW and skip cancelled events, result previews are cleared at HIGH, and join, hold and quit run
 * at MONITOR.
 */
package net.beltaza.itemban;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.beltaza.itemban.Ban.Act;
import net.beltaza.itemban.lib.platform.Scheduler;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrowableProjectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockCookEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockDispenseLootEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PiglinBarterEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareGrindstoneEvent;
import org.bukkit.event.inventory.PrepareInventoryResultEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.inventory.TradeSelectEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;

/**
 * Enforces item bans on crafting, placing, using, picking up, looting and trading.
 */
final class BanListener implements Listener {

    /**
     * Owner of the ban list, the messaging and the cleanup settings that every handler queries;
     * set once in the constructor.
     */
    private final ItemBanPlugin plugin;

    BanListener(ItemBanPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Player-aware check that delegates entirely to the plugin; a non-null return is the ban that
     * applies and is passed on to refuse.
     */
    private Ban stops(Player player, Material material, Ban.Act act) {
        return plugin.stops(player, material, act);
    }

    /**
     * A null stack yields null without reaching the plugin, so handlers can pass possibly-null
     * items such as a missing consumable or a thrown item that could not be read.
     */
    private Ban stops(Player player, ItemStack item, Ban.Act act) {
        return item == null ? null : stops(player, item.getType(), act);
    }

    /** Checks a ban against a world alone, for events that have no player. */
    private Ban stopsHere(World world, Material material, Ban.Act act) {
        // Looks up the ban for the material; null means the material is not banned at all.
        Ban ban = plugin.bans().of(material);
        // The ban is returned only when it covers this act and the world is not exempt. For
        // example, a ban that blocks only CRAFT returns null for PLACE.
        return ban != null && ban.blocks(act) && !ban.exempt(world) ? ban : null;
    }

    // ---------------------------------------------------------------------------------- craft
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        // Prepare events cannot be cancelled, so the preview result is emptied instead, which
        // leaves nothing to take from the grid.
        ItemStack result = event.getInventory().getResult();
        if (result == null) return;
        // The viewer may be a non-player human entity; only players are judged.
        if (!(event.getView().getPlayer() instanceof Player player)) return;
        if (stops(player, result, Ban.Act.CRAFT) != null) {
            event.getInventory().setResult(null);
        }
    }

    /**
     * HIGH runs after LOW and NORMAL handlers, so a result set by those handlers is still cleared
     * here.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareSmithing(PrepareSmithingEvent event) {
        clearResult(event);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        clearResult(event);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareGrindstone(PrepareGrindstoneEvent event) {
        clearResult(event);
    }

    /**
     * Shared by the smithing, anvil and grindstone previews, which all expose their result through
     * PrepareInventoryResultEvent.
     */
    private void clearResult(PrepareInventoryResultEvent event) {
        ItemStack result = event.getResult();
        if (result == null) return;
        if (!(event.getView().getPlayer() instanceof Player player)) return;
        if (stops(player, result, Ban.Act.CRAFT) != null) {
            event.setResult(null);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        // The recipe's output, falling back to the clicked item.
        ItemStack result = event.getRecipe() == null ? event.getCurrentItem() : event.getRecipe().getResult();
        // A null result from the clicked-item fallback passes through the null-safe stops and is
        // allowed.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Ban ban = stops(player, result, Ban.Act.CRAFT);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Ban.Act.CRAFT);
        }
    }

    /**
     * Clicks on any result slot; a merchant's result slot counts as a trade, every other one as
     * crafting.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onResultClick(InventoryClickEvent event) {
        // This handler shares InventoryClickEvent with onArmourClick; because both ignore
        // cancelled events, whichever of them runs later skips a click the other has already
        // cancelled.
        if (event.getSlotType() != InventoryType.SlotType.RESULT) return;
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack result = event.getCurrentItem();
        // Empty result slots, including air, are ignored so clicking an empty output never sends a
        // refusal.
        if (result == null || result.getType().isAir()) return;
        // Example: clicking the result of a villager trade screen is judged as TRADE, while a
        // crafting table output is judged as CRAFT.
        Act act = event.getInventory() instanceof MerchantInventory ? Act.TRADE : Act.CRAFT;
        Ban ban = stops(player, result, act);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, act);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onCrafter(CrafterCraftEvent event) {
        // Crafters craft with no player involved, so only the world's exemption can allow a banned
        // result.
        if (stopsHere(event.getBlock().getWorld(), event.getResult().getType(), Act.CRAFT) != null) {
            event.setCancelled(true);
        }
    }

    /** Furnaces, smokers and blast furnaces. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onCook(BlockCookEvent event) {
        ItemStack result = event.getResult();
        // A missing result is skipped before its type is read.
        if (result == null) return;
        if (stopsHere(event.getBlock().getWorld(), result.getType(), Act.CRAFT) != null) {
            event.setCancelled(true);
        }
    }

    // ---------------------------------------------------------------------------------- place
    /**
     * Placement is judged on both the item and the block it yields.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        // The item and the block it produces can have different types, so a ban on either one
        // stops the placement; the item is checked first and its ban is the one reported.
        Ban ban = stops(player, event.getItemInHand(), Act.PLACE);
        if (ban == null) {
            // Reached only when the held item itself is not banned.
            ban = stops(player, event.getBlockPlaced().getType(), Act.PLACE);
        }
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.PLACE);
        }
    }

    /**
     * Entities placed by a player from an item, such as ender crystals, armour stands, boats and
     * minecarts.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onEntityPlace(EntityPlaceEvent event) {
        Player player = event.getPlayer();
        // Entities can be placed without a player, and those placements are not judged here.
        if (player == null) return;

        // handItem picks the stack from the hand the event names, so an off-hand placement is
        // judged on the off-hand item.
        Ban ban = stops(player, handItem(player, event.getHand()), Act.PLACE);
        if (ban == null && event.getEntity() instanceof EnderCrystal) {
            // Even when the held item passes, a placed crystal entity is still judged as
            // END_CRYSTAL.
            ban = stops(player, Material.END_CRYSTAL, Act.PLACE);
        }
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.PLACE);
        }
    }

    /** Item frames and paintings. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onHanging(HangingPlaceEvent event) {
        Player player = event.getPlayer();
        if (player == null) return;
        Ban ban = stops(player, event.getItemStack(), Act.PLACE);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.PLACE);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucket(PlayerBucketEmptyEvent event) {
        // The bucket's material, such as a water or lava bucket, is what the ban must name.
        Ban ban = stops(event.getPlayer(), event.getBucket(), Act.PLACE);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(event.getPlayer(), ban, Act.PLACE);
        }
    }

    /** A dispenser has no player, so only the world's exemption applies. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onDispense(BlockDispenseEvent event) {
        World world = event.getBlock().getWorld();
        Material material = event.getItem().getType();
        // A ban on either PLACE or USE stops the dispenser. Example: a material banned only for
        // USE is still kept from being fired out.
        if (stopsHere(world, material, Act.PLACE) != null || stopsHere(world, material, Act.USE) != null) {
            event.setCancelled(true);
        }
    }

    // ------------------------------------------------------------------------------- interact
    @EventHandler(priority = EventPriority.LOW)
    public void onInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        // Only right clicks are judged; left clicks and physical actions such as stepping on
        // plates pass through untouched.
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();

        // What is held in the hand.
        ItemStack item = event.getItem();
        if (item != null && !item.getType().isAir()) {
            Material material = item.getType();
            // Block items are left to the placement check.
            Ban ban = material.isBlock() ? null : stops(player, material, Act.USE);
            if (ban == null && !material.isBlock()) {
                // Items that become entities are also checked for a place ban.
                ban = placesEntity(material) ? stops(player, material, Act.PLACE) : null;
            }
            if (ban != null) {
                // Only the held item's use is denied; the clicked block's interaction is left to
                // the second check below.
                event.setUseItemInHand(Event.Result.DENY);
                Block clicked = event.getClickedBlock();
                // No message when the click opens an interactable block instead.
                boolean face = action == Action.RIGHT_CLICK_BLOCK
                        && clicked != null
                        && clicked.getType().isInteractable()
                        && !player.isSneaking();
                if (!face) {
                    // The message names USE when the ban covers it, otherwise PLACE, matching
                    // whichever check found the ban.
                    plugin.refuse(player, ban, ban.blocks(Act.USE) ? Act.USE : Act.PLACE);
                }
            }
        }

        // What is clicked.
        Block clicked = event.getClickedBlock();
        // The clicked block's own type is judged for USE independently of the held item, so both a
        // held-item refusal and a block refusal can be sent for one click.
        if (action == Action.RIGHT_CLICK_BLOCK && clicked != null) {
            Ban ban = stops(player, clicked.getType(), Act.USE);
            if (ban != null) {
                // Denying the interacted block stops the block's own action, such as opening it,
                // without cancelling the whole event.
                event.setUseInteractedBlock(Event.Result.DENY);
                plugin.refuse(player, ban, Act.USE);
            }
        }
    }

    /** Items that turn into an entity rather than a block. */
    private static boolean placesEntity(Material material) {
        String name = material.name();
        // Matching by name suffix covers every variant. For example, OAK_BOAT ends in _BOAT,
        // CHEST_MINECART and plain MINECART end in MINECART, and ZOMBIE_SPAWN_EGG ends in
        // _SPAWN_EGG.
        return material == Material.END_CRYSTAL
                || material == Material.ARMOR_STAND
                || material == Material.ITEM_FRAME
                || material == Material.GLOW_ITEM_FRAME
                || material == Material.PAINTING
                || name.endsWith("_BOAT")
                || name.endsWith("_RAFT")
                || name.endsWith("MINECART")
                || name.endsWith("_SPAWN_EGG");
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onConsume(PlayerItemConsumeEvent event) {
        // Covers eating and drinking; the consumed stack from the event is judged, not whatever
        // the hand holds afterwards.
        Ban ban = stops(event.getPlayer(), event.getItem(), Act.USE);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(event.getPlayer(), ban, Act.USE);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();
        // The attacking player is either the damager itself or, for a projectile, its shooter; any
        // other damager leaves the hit alone.
        Player player = damager instanceof Player p ? p
                : damager instanceof Projectile proj && proj.getShooter() instanceof Player shooter ? shooter : null;
        if (player == null) return;

        // The held weapon counts only for a direct hit, not for a projectile.
        if (damager == player) {
            Ban ban = stops(player, player.getInventory().getItemInMainHand(), Act.USE);
            if (ban != null) {
                event.setCancelled(true);
                plugin.refuse(player, ban, Act.USE);
                // Returning here keeps a single hit from sending a second refusal through the
                // crystal check.
                return;
            }
        }

        // Hitting an ender crystal without a base counts as using one.
        if (event.getEntity() instanceof EnderCrystal crystal && !crystal.isShowingBottom()) {
            Ban ban = stops(player, Material.END_CRYSTAL, Act.USE);
            if (ban != null) {
                event.setCancelled(true);
                plugin.refuse(player, ban, Act.USE);
            }
        }
    }

    /** Judges the item a player's projectile was made from. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onLaunch(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();
        if (!(projectile.getShooter() instanceof Player player)) return;

        ItemStack thrown = null;
        try {
            // Only throwables and tridents carry an item here; arrows and other projectiles leave
            // thrown null and pass, and bows and arrows are judged in onShoot instead.
            if (projectile instanceof ThrowableProjectile throwable) {
                thrown = throwable.getItem();
            } else if (projectile instanceof Trident trident) {
                thrown = trident.getItem();
            }
        } catch (RuntimeException ignored) {
            // Some projectiles cannot report their item; nothing is judged then.
        }
        // A null thrown stack, whether unread or not applicable, returns null from stops and the
        // launch proceeds.
        Ban ban = stops(player, thrown, Act.USE);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.USE);
        }
    }

    /** Judges the bow first, then the ammunition it uses. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onShoot(EntityShootBowEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        Ban ban = stops(player, event.getBow(), Act.USE);
        if (ban == null) {
            // The consumable may be null, for example when nothing is used up; the null-safe
            // overload then allows the shot.
            ban = stops(player, event.getConsumable(), Act.USE);
        }
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.USE);
        }
    }

    /** Gliding is judged on whatever is worn in the chestplate slot. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onGlide(EntityToggleGlideEvent event) {
        if (!event.isGliding() || !(event.getEntity() instanceof Player player)) return;
        // The chestplate slot is judged whatever it holds, so any banned item worn there, not only
        // an elytra, stops gliding.
        Ban ban = stops(player, player.getInventory().getChestplate(), Act.USE);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.USE);
        }
    }

    /** Only the first totem found, main hand before off hand, is judged. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onResurrect(EntityResurrectEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        Ban ban = null;
        // Example: a sword in the main hand and a totem in the off hand means the off-hand totem
        // is judged. With no totem in either hand, ban stays null and the resurrection proceeds.
        for (ItemStack stack : new ItemStack[]{player.getInventory().getItemInMainHand(),
                player.getInventory().getItemInOffHand()}) {
            if (stack != null && stack.getType() == Material.TOTEM_OF_UNDYING) {
                ban = stops(player, stack, Act.USE);
                break;
            }
        }
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.USE);
        }
    }

    /**
     * Equipping armour by clicking an armour slot or by shift-clicking wearables in the player's
     * own inventory.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onArmourClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack candidate = null;

        if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
            candidate = event.getCursor();
            // Placing from the cursor is checked first. When the cursor is empty and a number key
            // was pressed, getHotbarButton is non-negative and the item in that hotbar slot is the
            // one being moved into the armour slot.
            if ((candidate == null || candidate.getType().isAir()) && event.getHotbarButton() >= 0) {
                candidate = player.getInventory().getItem(event.getHotbarButton());
            }
        } else if (event.isShiftClick()
                && event.getView().getTopInventory().getType() == InventoryType.CRAFTING) {
            // A shift-click can move a wearable straight into its armour slot.
            ItemStack clicked = event.getCurrentItem();
            if (clicked != null && wearable(clicked.getType())) {
                candidate = clicked;
            }
        }

        // Both branches can leave the candidate empty; empty or air candidates are allowed without
        // a check.
        if (candidate == null || candidate.getType().isAir()) return;
        Ban ban = stops(player, candidate, Act.USE);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.USE);
        }
    }

    /** Items that can be worn in an armour slot. */
    private static boolean wearable(Material material) {
        String name = material.name();
        return name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE")
                || name.endsWith("_LEGGINGS") || name.endsWith("_BOOTS")
                || material == Material.ELYTRA
                || material == Material.TURTLE_HELMET
                || material == Material.CARVED_PUMPKIN // wears but ends neither in HELMET nor SKULL
                || name.endsWith("_HEAD") || name.endsWith("_SKULL"); // also _WALL_HEAD / _WALL_SKULL
    }

    // --------------------------------------------------------------------- pickup, loot, mobs
    /**
     * With cleanup on pickup enabled, a banned item on the ground is replaced or removed;
     * otherwise the pickup is just refused.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        Item drop = event.getItem();
        ItemStack original = drop.getItemStack();

        // Cleanup takes precedence over a plain refusal. When it claims the stack, the normal
        // PICKUP check below is skipped by the return.
        if (plugin.cleanup().onPickup()) {
            Ban stolen = plugin.cleanup().takes(player, original);
            if (stolen != null) {
                plugin.cleanup().record(player, original, stolen, "pickup");
                // With replacement, the event is left uncancelled and only the dropped entity's
                // stack is swapped. Without replacement, the pickup is cancelled and the item
                // entity is deleted from the world.
                if (plugin.cleanupReplaces()) {
                    drop.setItemStack(plugin.cleanup().replacement(original, stolen));
                } else {
                    event.setCancelled(true);
                    drop.remove();
                }
                // The refusal names the ban that cleanup returned, which can differ from the one a
                // PICKUP check would have found.
                plugin.refuse(player, stolen, Act.PICKUP);
                return;
            }
        }

        // Without cleanup, the item stays on the ground and can be tried again on the next pickup
        // attempt.
        Ban ban = stops(player, original, Act.PICKUP);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.PICKUP);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onLoot(LootGenerateEvent event) {
        List<ItemStack> loot = event.getLoot();
        List<ItemStack> kept = strip(event.getWorld(), loot);
        // strip only drops entries, so a size difference means at least one stack was removed. For
        // example, three generated stacks with one banned give two kept, and the loot is then
        // replaced.
        if (kept.size() != loot.size()) {
            event.setLoot(kept);
        }
    }

    /** Vaults dispensing their loot. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onVault(BlockDispenseLootEvent event) {
        List<ItemStack> loot = event.getDispensedLoot();
        List<ItemStack> kept = strip(event.getBlock().getWorld(), loot);
        if (kept.size() != loot.size()) {
            // Same size test as onLoot; the vault's loot is replaced only when something was
            // removed.
            event.setDispensedLoot(kept);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBarter(PiglinBarterEvent event) {
        List<ItemStack> outcome = event.getOutcome();
        List<ItemStack> kept = strip(event.getEntity().getWorld(), outcome);
        if (kept.size() != outcome.size()) {
            // The outcome list is rewritten in place rather than swapped, so the event keeps the
            // same list object with only the kept stacks.
            outcome.clear();
            outcome.addAll(kept);
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onMobDeath(EntityDeathEvent event) {
        LivingEntity mob = event.getEntity();
        // Players are excluded, so their death drops are never filtered even if they hold banned
        // items.
        if (mob instanceof Player) return; // players' drops are left alone
        List<ItemStack> drops = event.getDrops();
        List<ItemStack> kept = strip(mob.getWorld(), drops);
        // Drops are likewise rewritten in place, and only when a banned stack was found.
        if (kept.size() != drops.size()) {
            drops.clear();
            drops.addAll(kept);
        }
    }

    /** A banned catch is removed instead of reaching the player. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        // Only a successful catch is judged; casting, reeling in empty and other states are
        // ignored.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;

        if (event.getCaught() instanceof Item caught) {
            // The catch is judged as LOOT against the world alone; the fishing player's own status
            // plays no part.
            if (stopsHere(caught.getWorld(), caught.getItemStack().getType(), Act.LOOT) != null) {
                caught.remove();
            }
        }
    }

    /** Keeps villagers from gaining trades that sell a banned item. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onAcquire(VillagerAcquireTradeEvent event) {
        MerchantRecipe recipe = event.getRecipe();
        // A null recipe is skipped. Otherwise the sold item is judged as TRADE for the villager's
        // world only, so no player exemption applies.
        if (recipe != null && stopsHere(event.getEntity().getWorld(), recipe.getResult().getType(), Act.TRADE) != null) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onSelect(TradeSelectEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        int index = event.getIndex();
        List<MerchantRecipe> known = event.getMerchant().getRecipes();
        // Guards against an index outside the merchant's recipe list before get is called.
        if (index < 0 || index >= known.size()) return;

        // Only the result of the chosen trade is judged, not its ingredients.
        Ban ban = stops(player, known.get(index).getResult(), Act.TRADE);
        if (ban != null) {
            event.setCancelled(true);
            plugin.refuse(player, ban, Act.TRADE);
        }
    }

    /** Strips trades that sell a banned item from a villager when a player interacts with it. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onOpenMerchant(PlayerInteractEntityEvent event) {
        // Runs only when the plugin is set to remove existing trades; otherwise banned trades stay
        // listed and are blocked at selection or at the result click.
        if (!plugin.removesOldTrades()) return;
        if (!(event.getRightClicked() instanceof AbstractVillager villager)) return;
        // The recipes are copied into a new ArrayList so that removeIf works on a list this
        // handler owns.
        List<MerchantRecipe> trades = new ArrayList<>(villager.getRecipes());
        // setRecipes is called only when at least one trade was removed, leaving unaffected
        // villagers untouched.
        if (trades.removeIf(recipe -> stopsHere(villager.getWorld(), recipe.getResult().getType(), Act.TRADE) != null)) {
            villager.setRecipes(trades);
        }
    }

    /** One inventory scan per join, run on the player's own scheduler. */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        // Join scans are off unless cleanup on join is enabled.
        if (!plugin.cleanup().onJoin()) return;
        Player player = event.getPlayer();
        // Scan one second after joining.
        Scheduler.later(plugin, () -> Scheduler.atEntity(plugin, player, () -> {
            if (player.isOnline()) plugin.cleanup().scan(player, null, "join");
        }), 20L);
    }

    /** Only the newly selected hotbar slot is checked. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHold(PlayerItemHeldEvent event) {
        // The new slot is read from the inventory, not from the event, and only when cleanup on
        // hold is enabled.
        if (!plugin.cleanup().onHold()) return;
        Player player = event.getPlayer();
        ItemStack held = player.getInventory().getItem(event.getNewSlot());
        if (held == null || held.getType().isAir()) return;
        Ban stolen = plugin.cleanup().takes(player, held);
        if (stolen == null) return;
        plugin.cleanup().record(player, held, stolen, "hotbar");
        // The slot is set to the replacement stack or, without replacement, to null, which empties
        // it.
        player.getInventory().setItem(event.getNewSlot(), plugin.cleanupReplaces() ? plugin.cleanup().replacement(held, stolen) : null);
        // The count is always 1 because exactly one slot is handled per event.
        plugin.message(player, plugin.cleanupReplaces() ? "cleanup-replaced" : "cleanup-removed", Map.of("count", "1"));
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        // Runs at MONITOR, after other handlers have seen the quit, and passes the leaving
        // player's UUID to the plugin's forget.
        plugin.forget(event.getPlayer().getUniqueId());
    }

    // --------------------------------------------------------------------------- shared filter
    private static ItemStack handItem(HumanEntity human, EquipmentSlot hand) {
        // Any slot other than OFF_HAND, including null, maps to the main hand.
        return hand == EquipmentSlot.OFF_HAND
                ? human.getInventory().getItemInOffHand()
                : human.getInventory().getItemInMainHand();
    }

    /**
     * Returns the stacks not banned from loot in this world; null entries are kept.
     */
    private List<ItemStack> strip(World world, Collection<ItemStack> stacks) {
        // Pre-sized to the input, which is the largest the kept list can be.
        List<ItemStack> kept = new ArrayList<>(stacks.size());
        for (ItemStack stack : stacks) {
            // Null entries are kept so the list keeps them, and a stack is dropped only when a
            // LOOT ban applies in this world. Callers compare sizes to tell whether anything was
            // removed.
            if (stack == null || stopsHere(world, stack.getType(), Act.LOOT) == null) {
                kept.add(stack);
            }
        }
        return kept;
    }
}
