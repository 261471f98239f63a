/*
 * Wires the item-ban plugin together. start() builds the ban list and cleanup, applies settings,
 * loads the saved bans and both menu files, then registers the menu and ban listeners and the
 * itemban command. Listeners ask stops() whether a material and act are blocked for a player, and
 * call refuse() to tell the player, throttled per player, ban and act; forget() drops a player's
 * throttle entries. reload() closes this plugin's menus and repeats the loading order. The
 * settings fields are volatile, so values written by a reload are visible to whichever thread
 * reads them next.
 */
package net.beltaza.itemban;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.beltaza.itemban.lib.gui.Menu;
import net.beltaza.itemban.lib.gui.MenuListener;
import net.beltaza.itemban.lib.gui.Menus;
import net.beltaza.itemban.lib.sound.Sounds;
import net.beltaza.itemban.lib.text.Text;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class ItemBanPlugin extends ItemBanBase {

    private BanList bans;
    private Cleanup cleanup;
    private MenuFile listMenu;
    private MenuFile editMenu;
    private Sounds sounds;

    private volatile boolean bypassCreative;
    private volatile boolean removeOldTrades;
    private volatile boolean cleanupReplaces;
    /**
     * Holds 1000 ms only until applySettings() replaces it with messages-every converted to
     * milliseconds.
     */
    private volatile long noticeMillis = 1000;

    /** When each player was last told off for one ban and one act. */
    private final Map<String, Long> lastNotice = new ConcurrentHashMap<>();

    @Override
    protected void start() {
        // Both objects must exist before applySettings(), which calls bans.setDefaults() and
        // cleanup.load(); swapping these steps would hit null fields.
        bans = new BanList(this);
        cleanup = new Cleanup(this);

        applySettings();
        // The default bans are set before the saved list is read,
        // and the list is read before the menu files.
        bans.load();
        loadMenus();

        // reload() repeats this call because every reload builds a new Sounds object.
        MenuListener.useSounds(this, sounds);
        getServer().getPluginManager().registerEvents(new MenuListener(this), this);
        getServer().getPluginManager().registerEvents(new BanListener(this), this);

        ItemBanCommand commands = new ItemBanCommand(this);
        PluginCommand command = getCommand("itemban");
        // getCommand returns null when plugin.yml does not declare the command; the plugin then
        // keeps running without it and only logs a warning.
        if (command != null) {
            command.setExecutor(commands);
            command.setTabCompleter(commands);
        } else {
            getLogger().warning("Command /itemban is missing from plugin.yml.");
        }

        getLogger().info("SKItemBan ready - " + bans.size() + " ban(s); cleanup of existing items "
                + (cleanup.enabled() ? "ON (" + config().yaml().getString("cleanup.action", "remove") + ")"
                                     : "off") + ".");
    }

    @Override
    protected void stop() {
        try {
            // Only inventories whose holder is a Menu owned by this plugin are closed; a runtime
            // failure is logged at fine level so shutdown still completes.
            Menus.closeAll(this, holder -> holder instanceof Menu menu && menu.isOwnedBy(this));
        } catch (RuntimeException e) {
            getLogger().fine("Menus not closed on shutdown: " + e);
        }
    }

    private void applySettings() {
        YamlConfiguration settings = config().yaml();

        sounds = new Sounds(settings.getConfigurationSection("sounds"));
        bans.setDefaults(settings.getStringList("defaults.block"));

        bypassCreative = settings.getBoolean("bypass.creative", false);

        removeOldTrades = settings.getBoolean("trades.remove-from-villagers", false);

        cleanup.load(settings.getConfigurationSection("cleanup"));
        // Only "replace" (any case, surrounding spaces ignored) turns replacing on; "remove", a
        // typo or anything else means no replacement.
        cleanupReplaces = "replace".equalsIgnoreCase(
                settings.getString("cleanup.action", "remove").trim());

        // Seconds to whole milliseconds, negative values clamped to zero: 1.5 gives 1500, -2 gives
        // 0, and with 0 every refusal is reported.
        noticeMillis = Math.max(0L, (long) (settings.getDouble("messages-every", 1.0) * 1000));
    }

    private void loadMenus() {
        listMenu = new MenuFile(this, "menu-bans.yml");
        editMenu = new MenuFile(this, "menu-ban.yml");
    }

    /** Re-reads everything from disk. Returns how many bans are active. */
    int reload() {
        // Open menus are closed before the menu files are replaced below.
        Menus.closeAll(this, holder -> holder instanceof Menu menu && menu.isOwnedBy(this));
        // true merges options missing from the file in from the packaged defaults.
        config().load(true);
        applySettings();
        bans.reload();
        loadMenus();
        MenuListener.useSounds(this, sounds);
        return bans.size();
    }

    /**
     * Returns the ban that stops {@code material} this act for this player,
     * or {@code null} when it may pass.
     */
    Ban stops(Player player, Material material, Ban.Act act) {
        // Null and air never count as banned.
        if (material == null || material.isAir()) {
            return null;
        }
        Ban ban = bans.of(material);
        if (ban == null || !ban.blocks(act)) {
            return null;
        }
        // With a null player the world exemption and bypass checks are skipped, so a matching ban
        // always applies.
        if (player != null && (ban.exempt(player.getWorld()) || bypasses(player, ban))) {
            return null;
        }
        return ban;
    }

    /** Whether this player may handle this ban's items anyway. */
    boolean bypasses(Player player, Ban ban) {
        // Either the wildcard permission or the ban's own permission lets the player through;
        // creative mode counts only when bypass.creative is true.
        if (player.hasPermission("skitemban.bypass.*")
                || player.hasPermission(ban.permission())) {
            return true;
        }
        return bypassCreative && player.getGameMode() == GameMode.CREATIVE;
    }

    /**
     * Tells the player off for one blocked act - at most once per
     * messages-every interval for each ban and act.
     */
    void refuse(Player player, Ban ban, Ban.Act act) {
        long now = System.currentTimeMillis();
        // Key layout uuid|banId|actKey; forget() depends on the uuid| prefix.
        String key = player.getUniqueId() + "|" + ban.id + "|" + act.key();

        // The timestamp is stored even when the notice is then suppressed, so repeated tries push
        // the next message back: with 1000 ms, tries at 0, 600 and 1200 send only at 0, since 1200
        // - 600 = 600 < 1000.
        Long last = lastNotice.put(key, now);
        if (last != null && now - last < noticeMillis) {
            return;
        }

        Map<String, String> values = banValues(ban);
        // A ban's own message goes to the action bar; otherwise the
        // message for this act is sent.
        if (ban.message != null && !ban.message.isBlank()) {
            Text.actionBar(player, Text.apply(ban.message, values));
        } else {
            message(player, "blocked-" + act.key(), values);
        }
        if (sounds != null) {
            sounds.play(player, "refused");
        }
    }

    /** Drops this player's notice throttle. */
    void forget(UUID player) {
        // The trailing separator makes the prefix match only this player's keys.
        String prefix = player + "|";
        lastNotice.keySet().removeIf(key -> key.startsWith(prefix));
    }

    // ==================================================================
    // Presentation - shared by listeners, commands and the menu.
    // ==================================================================

    Map<String, String> banValues(Ban ban) {
        // Builds the placeholder map for messages; name and item both carry the ban's name, worlds
        // is "-" when no world is exempt, and blocked joins the translated labels of the blocked
        // acts, or act.nothing when none is blocked.
        Map<String, String> values = new HashMap<>();
        values.put("id", ban.id);
        values.put("name", ban.name);
        values.put("item", ban.name);
        values.put("items", String.join(", ", ban.patterns));
        values.put("permission", ban.permission());
        values.put("worlds", ban.exemptWorlds.isEmpty()
                ? "-" : String.join(", ", ban.exemptWorlds));

        List<String> acts = new ArrayList<>();
        for (Ban.Act act : Ban.Act.values()) {
            if (ban.blocks(act)) {
                acts.add(line("act." + act.key(), Map.of()));
            }
        }
        values.put("blocked", acts.isEmpty() ? line("act.nothing", Map.of()) : String.join(", ", acts));
        return values;
    }

    // ==================================================================
    // Menu actions
    // ==================================================================

    /** Bans the item the entry shows - one item id, one entry. */
    void addFromMenu(Player player, Material material) {
        // The new ban's id is the lower-cased material name, for example DIAMOND_SWORD becomes
        // diamond_sword.
        String id = material.name().toLowerCase(Locale.ROOT);
        Ban existing = bans.of(material);
        if (existing != null) {
            // The material already has an entry - keep exactly one per item.
            message(player, "already-banned", Map.of("id", existing.id, "name", existing.name));
            return;
        }
        Ban made = bans.add(id, material.name());
        if (made == null) { // id or material taken by another entry
            message(player, "already-banned", Map.of("id", id, "name", BanList.pretty(material.name())));
            return;
        }
        message(player, "ban-added", banValues(made));
        if (sounds != null) {
            sounds.play(player, "added");
        }
    }

    // ==================================================================
    // Accessors
    // ==================================================================

    void openMenu(Player player) {
        // The list menu always opens at its first page.
        new BanListMenu(this, player, 0).open();
        if (sounds != null) {
            sounds.play(player, "menu-open");
        }
    }

    BanList bans() {
        return bans;
    }

    Cleanup cleanup() {
        return cleanup;
    }

    boolean cleanupReplaces() {
        return cleanupReplaces;
    }

    boolean removesOldTrades() {
        return removeOldTrades;
    }

    MenuFile listMenu() {
        return listMenu;
    }

    MenuFile editMenu() {
        return editMenu;
    }

    /**
     * Sends the no-permission message to any sender, but plays the refused sound only for players,
     * since a console has nothing to hear it.
     */
    void denied(CommandSender sender) {
        message(sender, "no-permission");
        if (sender instanceof Player player && sounds != null) {
            sounds.play(player, "refused");
        }
    }
}
