package net.beltaza.itemban;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.beltaza.itemban.lib.item.Items;
import net.beltaza.itemban.lib.platform.Scheduler;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The retroactive side: finds banned items a player already owns and removes or replaces
 * them - in the inventory, the ender chest and inside shulker boxes and bundles.
 *
 * <p>When logging is on, every removal is written to the console and, together with the
 * whole encoded item, to {@code removed-items.log}.
 */
final class Cleanup {

    /**
     * Local time without a zone, so stamps follow the server clock.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ItemBanPlugin plugin;

    /**
     * These fields are rewritten by load() while scans may run on other schedulers. Each one is
     * volatile on its own, so a scan running during a reload can see a mix of old and new values.
     */
    private volatile boolean enabled;
    private volatile boolean replace;
    private volatile boolean onJoin = true;
    private volatile boolean onPickup = true;
    private volatile boolean onHold = true;
    private volatile boolean enderChest = true;
    private volatile boolean nested = true;
    private volatile boolean log = true;
    private volatile ConfigurationSection replaceWith;

    Cleanup(ItemBanPlugin plugin) {
        this.plugin = plugin;
    }

    void load(ConfigurationSection section) {
        // A missing section acts as an empty one: every key takes its default, and cleanup stays
        // off.
        ConfigurationSection s = section == null ? new MemoryConfiguration() : section;
        enabled = s.getBoolean("enabled", false);
        // Only "replace" means replace; any other value, case and surrounding spaces ignored,
        // means remove.
        replace = s.getString("action", "remove").trim().toLowerCase(Locale.ROOT).equals("replace");
        onJoin = s.getBoolean("on-join", true);
        onPickup = s.getBoolean("on-pickup", true);
        onHold = s.getBoolean("on-hold", true);
        enderChest = s.getBoolean("ender-chest", true);
        nested = s.getBoolean("inside-containers", true);
        log = s.getBoolean("log", true);
        replaceWith = s.getConfigurationSection("replace-with");
    }

    boolean enabled() {
        return enabled;
    }

    boolean onJoin() {
        return enabled && onJoin;
    }

    boolean onPickup() {
        return enabled && onPickup;
    }

    boolean onHold() {
        return enabled && onHold;
    }

    /**
     * Scans a player's inventory and, optionally, their ender chest.
     *
     * @param onlyAction null uses the configured action; or force remove/replace
     * @return how many items were removed or replaced
     */
    int scan(Player player, Boolean onlyAction, String reason) {
        // TRUE forces replace and FALSE forces remove, whatever the configuration says.
        boolean repl = onlyAction == null ? replace : onlyAction;
        int count = 0;

        count += scan(player, player.getInventory(), repl, reason);
        if (enderChest) {
            // The suffix marks ender-chest removals in the log.
            count += scan(player, player.getEnderChest(), repl, reason + "/ender-chest");
        }

        if (count > 0) {
            plugin.message(player, repl ? "cleanup-replaced" : "cleanup-removed", Map.of("count", String.valueOf(count)));
        }
        return count;
    }

    private int scan(Player player, Inventory inventory, boolean repl, String reason) {
        int count = 0;
        // Slots are written back with setItem(i), so each index must match the inventory slot it
        // came from.
        ItemStack[] contents = inventory.getContents();

        for (int i = 0; i < contents.length; i++) {
            ItemStack stack = contents[i];
            if (stack == null || stack.getType().isAir()) {
                continue;
            }

            Ban ban = takes(player, stack);
            if (ban != null) {
                // Recorded before the slot is changed, so the log holds the full item as it was.
                record(player, stack, ban, reason);
                inventory.setItem(i, repl ? replacement(stack, ban) : null);
                count++;
                // A banned container is taken whole; its contents are not scanned or counted
                // separately.
                continue;
            }

            if (nested) {
                int inside = inside(player, stack, repl, reason);
                if (inside > 0) {
                    // Writing the stack back stores the changed meta in the slot. This happens
                    // only when something inside was taken.
                    inventory.setItem(i, stack);
                    count += inside;
                }
            }
        }

        return count;
    }

    /** Banned items inside shulker boxes and bundles a player carries. */
    private int inside(Player player, ItemStack stack, boolean repl, String reason) {
        // Only one level deep: containers found inside are judged as whole items and never opened.
        ItemMeta meta = stack.getItemMeta();
        int count = 0;

        if (meta instanceof BlockStateMeta blockMeta && blockMeta.hasBlockState()
                && blockMeta.getBlockState() instanceof ShulkerBox box) {
            Inventory inside = box.getInventory();
            ItemStack[] contents = inside.getContents();

            for (int i = 0; i < contents.length; i++) {
                ItemStack content = contents[i];
                if (content == null || content.getType().isAir()) {
                    continue;
                }

                Ban ban = takes(player, content);
                if (ban != null) {
                    record(player, content, ban, reason + "/shulker");
                    inside.setItem(i, repl ? replacement(content, ban) : null);
                    count++;
                }
            }

            if (count > 0) {
                // Both writes are needed: the first stores the changed box on the meta, the second
                // stores the meta on the stack.
                blockMeta.setBlockState(box);
                stack.setItemMeta(blockMeta);
            }
        } else if (meta instanceof BundleMeta bundle && bundle.hasItems()) {
            // The bundle is rebuilt from this list; null entries are dropped.
            List<ItemStack> kept = new ArrayList<>();

            for (ItemStack content : bundle.getItems()) {
                Ban ban = content == null ? null : takes(player, content);
                if (ban != null) {
                    record(player, content, ban, reason + "/bundle");
                    count++;
                    if (repl) {
                        // In replace mode the replacement takes the removed item's place in order;
                        // in remove mode the entry is simply dropped.
                        kept.add(replacement(content, ban));
                    }
                } else if (content != null) {
                    kept.add(content);
                }
            }

            if (count > 0) {
                bundle.setItems(kept);
                stack.setItemMeta(bundle);
            }
        }

        return count;
    }

    /** The ban that takes this item from the player, or null if it may be kept. */
    Ban takes(Player player, ItemStack stack) {
        Ban ban = plugin.bans().of(stack.getType());
        // A ban that blocks nothing leaves the item free, as /itemban check says. Bans with
        // keepExisting never take back owned items; exempt worlds and bypassing players also keep theirs.
        if (ban == null || ban.acts.isEmpty() || ban.keepExisting || ban.exempt(player.getWorld())
                || plugin.bypasses(player, ban)) {
            return null;
        }
        return ban;
    }

    /** The item that takes its place; a single paper if none is configured or readable. */
    ItemStack replacement(ItemStack removed, Ban ban) {
        Map<String, String> values = new HashMap<>();
        values.put("item", ban.name);
        values.put("amount", String.valueOf(removed.getAmount()));
        values.put("material", removed.getType().name());

        ItemStack replacement = replaceWith == null ? null : Items.read(replaceWith, plugin.getLogger(), values);
        if (replacement == null) {
            replacement = new ItemStack(Material.PAPER);
        }
        // Always a single item, e.g. 64 banned items become one paper; the removed count is only
        // passed to the template as "amount".
        replacement.setAmount(1);
        return replacement;
    }

    /**
     * Logs a removed item: a full line in {@code removed-items.log}, written asynchronously,
     * and a short summary in the console.
     */
    void record(Player player, ItemStack stack, Ban ban, String reason) {
        if (!log) {
            return;
        }

        Location at = player.getLocation();
        // The player data is read here on the calling thread; only the file write runs async.
        String line = LocalDateTime.now().format(STAMP)
                + " | " + player.getName() + " (" + player.getUniqueId() + ")"
                + " | " + stack.getAmount() + "x " + stack.getType().name()
                + " | ban " + ban.id
                + " | " + reason
                + " | " + (at.getWorld() == null ? "?" : at.getWorld().getName())
                + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ()
                + " | " + Items.encodeExact(stack)
                + System.lineSeparator();

        File file = new File(plugin.getDataFolder(), "removed-items.log");
        Scheduler.async(plugin, () -> {
            // The class-wide lock keeps lines from concurrent async writes from interleaving in
            // the shared file.
            synchronized (Cleanup.class) {
                try {
                    Files.writeString(file.toPath(), line, StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                } catch (IOException e) {
                    plugin.getLogger().warning("Could not write removed-items.log: " + e);
                }
            }
        });

        // One readable copy in the console; the whole item is in removed-items.log.
        plugin.getLogger().info("Removed " + stack.getAmount() + "x " + stack.getType().name()
                + " (ban " + ban.id + ") from " + player.getName() + " - " + reason
                + ". Kept in removed-items.log.");
    }
}
