/*
 * Dispatches the /skitemban subcommands. check is handled before the admin permission test, so
 * holders of skitemban.check alone can use it. Every other subcommand, including the empty one
 * that opens the menu, requires skitemban.admin. Each branch parses its own arguments, finds bans
 * through plugin.bans() by id or by material, and answers only through configured message keys.
 * scan runs one task per target on that player's entity scheduler and joins them with two atomic
 * counters, while tab completion builds candidates per subcommand and then filters them by the
 * last argument's prefix.
 */
package net.beltaza.itemban;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.beltaza.itemban.lib.platform.Scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The {@code /skitemban} command and its tab completion.
 */
final class ItemBanCommand implements CommandExecutor, TabCompleter {

    private final ItemBanPlugin plugin;

    ItemBanCommand(ItemBanPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // No arguments maps to "", which the switch sends to the menu for players and to the usage
        // message for the console; subcommand names match case-insensitively.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);

        if (sub.equals("check")) {
            check(sender, args);
            return true;
        }

        if (!sender.hasPermission("skitemban.admin")) {
            plugin.denied(sender);
            return true;
        }

        switch (sub) {
            case "add" -> add(sender, args);
            case "remove", "delete", "unban" -> remove(sender, args);
            case "list" -> list(sender);
            case "set" -> set(sender, args);
            case "scan", "purge", "clean" -> scan(sender, args);
            // reload returns the number of bans it loaded, and that number fills the "bans"
            // placeholder of the reply.
            case "reload" -> plugin.message(sender, "reloaded", Map.of("bans", String.valueOf(plugin.reload())));
            case "menu", "gui", "" -> {
                if (sender instanceof Player player) {
                    plugin.openMenu(player);
                } else {
                    plugin.message(sender, "usage");
                }
            }
            default -> plugin.message(sender, "usage");
        }
        return true;
    }

    /**
     * With an argument, the normalised selector must contain * or ? or name a known material.
     * Without one, the main-hand material is used, so a console sender has to name the item.
     */
    private void add(CommandSender sender, String[] args) {
        String selector;
        if (args.length > 1) {
            selector = Ban.normalise(args[1]);
            if (!selector.contains("*") && !selector.contains("?") && Material.matchMaterial(selector) == null) {
                plugin.message(sender, "unknown-item", Map.of("item", args[1]));
                return;
            }
        } else {
            if (!(sender instanceof Player player)) {
                plugin.message(sender, "usage");
                return;
            }

            ItemStack hand = player.getInventory().getItemInMainHand();
            if (hand == null || hand.getType().isAir()) {
                plugin.message(sender, "nothing-in-hand");
                return;
            }

            // Bans the material of the held item, not the stack itself.
            selector = hand.getType().name();
        }

        // An explicit id (args[2]) is lowercased with dots and spaces turned into underscores;
        // otherwise the id comes from the selector, e.g. "DIAMOND_*" gives "diamond_all" and "?"
        // becomes "x".
        String id = args.length > 2
                ? args[2].toLowerCase(Locale.ROOT).replace('.', '_').replace(' ', '_')
                : selector.replace("*", "all").replace("?", "x").toLowerCase(Locale.ROOT).replace('.', '_')
                        .replace(' ', '_');

        // A concrete material is checked against whatever ban bans().of returns for it; a pattern
        // is checked only against a ban with the same id. A null from add is reported the same
        // way, with the id in both placeholders.
        Material direct = Material.matchMaterial(selector);
        Ban existing = direct != null ? plugin.bans().of(direct) : plugin.bans().byId(id);
        if (existing != null) {
            plugin.message(sender, "already-banned", Map.of("id", existing.id, "name", existing.name));
            return;
        }

        Ban ban = plugin.bans().add(id, selector);
        if (ban == null) {
            plugin.message(sender, "already-banned", Map.of("id", id, "name", id));
            return;
        }

        plugin.message(sender, "ban-added", plugin.banValues(ban));
    }

    private void remove(CommandSender sender, String[] args) {
        if (args.length < 2) {
            plugin.message(sender, "usage");
            return;
        }

        // Lookup by id comes first; a material name falls back to the ban bans().of finds for it,
        // and the reply then shows that ban's real id.
        Ban ban = plugin.bans().byId(args[1]);
        if (ban == null) {
            // Also accept a material name.
            Material material = Material.matchMaterial(Ban.normalise(args[1]));
            ban = material == null ? null : plugin.bans().of(material);
        }

        if (ban == null) {
            plugin.message(sender, "ban-not-found", Map.of("id", args[1]));
            return;
        }

        plugin.bans().remove(ban.id);
        plugin.message(sender, "ban-removed", Map.of("id", ban.id, "name", ban.name));
    }

    private void list(CommandSender sender) {
        List<Ban> bans = plugin.bans().all();

        plugin.message(sender, "list-header", Map.of("count", String.valueOf(bans.size())));
        for (Ban ban : bans) {
            plugin.message(sender, "list-line", plugin.banValues(ban));
        }
    }

    /**
     * Only skitemban.check is needed here, so this path must not rely on the admin test in
     * onCommand.
     */
    private void check(CommandSender sender, String[] args) {
        if (!sender.hasPermission("skitemban.check")) {
            plugin.denied(sender);
            return;
        }

        Material material;
        if (args.length > 1) {
            material = Material.matchMaterial(Ban.normalise(args[1]));
            if (material == null) {
                plugin.message(sender, "unknown-item", Map.of("item", args[1]));
                return;
            }
        } else {
            // A console sender without an argument has no hand and gets nothing-in-hand.
            if (!(sender instanceof Player player) || player.getInventory().getItemInMainHand().getType().isAir()) {
                plugin.message(sender, "nothing-in-hand");
                return;
            }
            material = player.getInventory().getItemInMainHand().getType();
        }

        Ban ban = plugin.bans().of(material);
        // A ban with no blocked actions counts as free, the same rule Cleanup.takes uses to leave
        // owned items alone.
        boolean banned = ban != null && !ban.acts.isEmpty();

        if (!banned) {
            plugin.message(sender, "check-free", Map.of("item", BanList.pretty(material.name())));
            return;
        }

        Map<String, String> values = plugin.banValues(ban);
        // Only player senders can get the bypass variant; the console always sees check-banned.
        boolean bypass = sender instanceof Player player && plugin.bypasses(player, ban);
        plugin.message(sender, bypass ? "check-banned-bypass" : "check-banned", values);
    }

    private void set(CommandSender sender, String[] args) {
        if (args.length < 4) {
            plugin.message(sender, "usage");
            return;
        }

        Ban ban = plugin.bans().byId(args[1]);
        if (ban == null) {
            plugin.message(sender, "ban-not-found", Map.of("id", args[1]));
            return;
        }

        Ban.Act action = Ban.Act.of(args[2]);
        if (action == null) {
            plugin.message(sender, "unknown-action", Map.of("action", args[2]));
            return;
        }

        // Any word outside this list, including a typo, switches the action off rather than being
        // rejected.
        boolean on = switch (args[3].toLowerCase(Locale.ROOT)) {
            case "on", "true", "yes", "block", "blocked" -> true;
            default -> false;
        };

        Ban updated = plugin.bans().set(ban, action, on);
        // If set returns null, the reply falls back to the ban's values from before the change.
        plugin.message(sender, "ban-set", plugin.banValues(updated == null ? ban : updated));
    }

    private void scan(CommandSender sender, String[] args) {
        if (args.length < 2) {
            plugin.message(sender, "usage");
            return;
        }

        // null = configured action, so the command behaves like automatic cleanup unless asked otherwise.
        final Boolean replace = args.length > 2 ? args[2].equalsIgnoreCase("replace") : null;

        List<Player> targets = new ArrayList<>();
        // "*" or "all" snapshots the players online now; otherwise the name must match a player
        // exactly.
        if (args[1].equals("*") || args[1].equalsIgnoreCase("all")) {
            targets.addAll(Bukkit.getOnlinePlayers());
        } else {
            Player found = Bukkit.getPlayerExact(args[1]);
            if (found == null) {
                plugin.message(sender, "player-not-found", Map.of("player", args[1]));
                return;
            }
            targets.add(found);
        }

        // Each player is scanned on their own entity scheduler; the last one to finish reports the total.
        AtomicInteger removed = new AtomicInteger();
        // pending starts at the number of targets and each task decrements it in finally. A player
        // who went offline, or a scan that throws, still counts, so exactly one task sees zero and
        // posts the total through the global scheduler. With three targets removing 2, 0 and 1,
        // the last one to finish reports count 3 and players 3. players is always the target
        // count, offline ones included.
        AtomicInteger pending = new AtomicInteger(targets.size());

        for (Player player : targets) {
            Scheduler.atEntity(plugin, player, () -> {
                try {
                    if (player.isOnline()) {
                        removed.addAndGet(plugin.cleanup().scan(player, replace, "scan"));
                    }
                } finally {
                    if (pending.decrementAndGet() == 0) {
                        Scheduler.global(plugin, () -> plugin.message(sender, "scan-done",
                                Map.of("count", String.valueOf(removed.get()), "players", String.valueOf(targets.size()))));
                    }
                }
            });
        }

        // With nobody online no task is scheduled and no task would ever reach zero, so the empty
        // report is sent here directly.
        if (targets.isEmpty()) {
            plugin.message(sender, "scan-done", Map.of("count", "0", "players", "0"));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // Non-admins get only "check" as the first word and no suggestions after it.
        List<String> out = new ArrayList<>();
        boolean admin = sender.hasPermission("skitemban.admin");

        if (args.length == 1) {
            out.add("check");
            if (admin) {
                out.addAll(List.of("add", "remove", "list", "set", "scan", "reload"));
            }
        } else if (admin) {
            String sub = args[0].toLowerCase(Locale.ROOT);
            switch (sub) {
                case "remove", "set" -> {
                    if (args.length == 2) {
                        for (Ban ban : plugin.bans().all()) {
                            out.add(ban.id);
                        }
                    } else if (sub.equals("set") && args.length == 3) {
                        for (Ban.Act action : Ban.Act.values()) {
                            out.add(action.key());
                        }
                    } else if (sub.equals("set") && args.length == 4) {
                        out.addAll(List.of("on", "off"));
                    }
                }
                case "add", "check" -> {
                    // Material suggestions start after two typed characters, skip legacy and
                    // non-item materials, and stop at 40 names in enum order.
                    if (args.length == 2 && args[1].length() >= 2) {
                        String typed = args[1].toUpperCase(Locale.ROOT);
                        for (Material material : Material.values()) {
                            if (!Ban.isLegacy(material) && material.isItem()
                                    && material.name().startsWith(typed) && out.size() < 40) {
                                out.add(material.name().toLowerCase(Locale.ROOT));
                            }
                        }
                    }
                }
                case "scan" -> {
                    if (args.length == 2) {
                        out.add("*");
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            // A player sender only gets names of players they can see; the console
                            // gets everyone.
                            if (!(sender instanceof Player viewer) || viewer.canSee(player)) {
                                out.add(player.getName());
                            }
                        }
                    } else if (args.length == 3) {
                        out.addAll(List.of("remove", "replace"));
                    }
                }
                default -> { }
            }
        }

        // The final filter is a case-insensitive prefix match on the last argument, e.g. "RE" at
        // position one keeps "remove" and "reload".
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        List<String> filtered = new ArrayList<>();
        for (String s : out) {
            if (s.toLowerCase(Locale.ROOT).startsWith(typed)) {
                filtered.add(s);
            }
        }
        return filtered;
    }
}
