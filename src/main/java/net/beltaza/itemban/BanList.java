/*
 * Keeps every ban from bans.yml and answers lookups by id and by material. load copies a sample
 * file out of the jar when none exists, reads the YAML and rebuilds three maps: bans by lower-case
 * id, the id's key as written in the file, and material to ban. Each change made through add,
 * remove or set writes the YAML, saves it and runs the same rebuild, which assigns each volatile
 * map as a whole instead of altering it in place. The defaults set fills in the acts of any ban
 * without its own block list, and each ban gets a bypass permission registered.
 */
package net.beltaza.itemban;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.beltaza.itemban.lib.config.ConfigFile;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;

/**
 * Die gemeinsame Liste aller Sperren. Sie liegt in der bans.yml; gibt es noch keine,
 * so wird sie einmal aus dem Beispiel im Jar erzeugt. Danach ist sie Eigentum des
 * Anwenders, und ein Sprachwechsel in der config.yml fasst sie nicht mehr an.
 */
final class BanList {

    /**
     * Both the name in the data folder and the last part of the sample path inside the jar.
     */
    private static final String FILE = "bans.yml";

    private final ItemBanPlugin plugin;
    private ConfigFile file;
    /**
     * Keyed by lower-case id.
     */
    private volatile Map<String, Ban> bans = Map.of();
    /** The key each id has in bans.yml, which may be written in capitals. */
    private volatile Map<String, String> keys = Map.of();
    /** Wer einen Materialschlüssel anschaut, bekommt seine Sperre sofort. */
    private volatile Map<Material, Ban> table = Map.of();
    /** Was eine Sperre stoppt, wenn sie es nicht selbst sagt. */
    private volatile Set<Ban.Act> defaults =
            EnumSet.of(Ban.Act.CRAFT, Ban.Act.PLACE, Ban.Act.USE, Ban.Act.LOOT, Ban.Act.TRADE);

    BanList(ItemBanPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Unknown names are logged and dropped; an empty list leaves bans without a block list
     * stopping nothing. It takes effect when the bans are next read.
     */
    void setDefaults(List<String> names) {
        Set<Ban.Act> parsed = EnumSet.noneOf(Ban.Act.class);
        for (String name : names) {
            Ban.Act act = Ban.Act.of(name);
            if (act == null) {
                plugin.getLogger().warning(
                        "defaults.block: '" + name + "' is not an action - use craft, place, use, pickup, loot or trade.");
                continue;
            }
            parsed.add(act);
        }
        this.defaults = parsed;
    }

    Set<Ban.Act> defaults() {
        return defaults;
    }

    void load() {
        // Seeding first means a fresh install reads the sample instead of an empty file.
        seed();
        this.file = ConfigFile.shared(plugin, FILE).load(false);
        rebuild();
    }

    private void rebuild() {
        Map<String, Ban> loaded = new LinkedHashMap<>();
        Map<String, String> written = new HashMap<>();
        ConfigurationSection section = file.yaml().getConfigurationSection("bans");
        if (section != null) {
            for (String id : section.getKeys(false)) {
                ConfigurationSection entry = section.getConfigurationSection(id);
                if (entry == null) {
                    continue;
                }
                // Ids are lower-cased, so keys differing only in case collapse and the later one
                // replaces the earlier.
                Ban ban = read(entry, id.toLowerCase(Locale.ROOT));
                if (ban != null) {
                    loaded.put(ban.id, ban);
                    written.put(ban.id, id);
                }
            }
        }

        // Erste passende Sperre gewinnt.
        Map<Material, Ban> byMaterial = new EnumMap<>(Material.class);
        // Legacy materials are never mapped. For the rest the first ban in file order wins: with
        // "eggs" (*_SPAWN_EGG) listed before "zombie" (ZOMBIE_SPAWN_EGG), ZOMBIE_SPAWN_EGG maps to
        // "eggs" and the "zombie" settings never apply through of().
        for (Material material : Material.values()) {
            if (Ban.isLegacy(material)) {
                continue;
            }
            for (Ban ban : loaded.values()) {
                if (ban.matches(material)) {
                    byMaterial.put(material, ban);
                    break;
                }
            }
        }

        // The log also names bans that are fully shadowed by earlier ones, not only bans whose
        // items this version lacks.
        for (Ban ban : loaded.values()) {
            boolean covers = false;
            for (Ban mapped : byMaterial.values()) {
                if (mapped == ban) {
                    covers = true;
                    break;
                }
            }
            if (!covers) {
                // Nicht falsch: sie greift auf einer Version, die das Item hat.
                plugin.getLogger().info("Ban '" + ban.id + "' matches no item on this version ("
                        + String.join(", ", ban.patterns) + ") - it starts working on a version that has it.");
            }
        }

        // Map.copyOf keeps no iteration order, so all() need not follow file order.
        this.bans = Map.copyOf(loaded);
        this.table = byMaterial;
        this.keys = written;
        registerPermissions();
    }

    /**
     * Both the "items" list and a single "item" count; blank entries are dropped, and a ban with
     * no patterns left is skipped.
     */
    private Ban read(ConfigurationSection entry, String id) {
        List<String> patterns = new ArrayList<>();
        for (String pattern : entry.getStringList("items")) {
            if (pattern != null && !pattern.isBlank()) {
                patterns.add(Ban.normalise(pattern));
            }
        }
        String single = entry.getString("item", "");
        if (single != null && !single.isBlank()) {
            patterns.add(Ban.normalise(single));
        }
        if (patterns.isEmpty()) {
            plugin.getLogger().warning("bans." + id + " names no items - skipped. Write items: [END_CRYSTAL].");
            return null;
        }

        Set<Ban.Act> acts;
        // A block list that is present but empty stops nothing; only a missing key falls back to
        // defaults.
        if (entry.isList("block")) {
            acts = EnumSet.noneOf(Ban.Act.class);
            for (String name : entry.getStringList("block")) {
                Ban.Act act = Ban.Act.of(name);
                if (act == null) {
                    plugin.getLogger().warning("bans." + id + ".block: '" + name + "' is not an action - ignored.");
                    continue;
                }
                acts.add(act);
            }
        } else {
            // Keine eigene Liste: der Standard gilt.
            acts = defaults;
        }

        Set<String> exempt = new HashSet<>();
        for (String world : entry.getStringList("exempt-worlds")) {
            if (world != null && !world.isBlank()) {
                exempt.add(world.trim().toLowerCase(Locale.ROOT));
            }
        }

        // Without a name the first pattern is prettified.
        String display = entry.getString("name", "");
        if (display == null || display.isBlank()) {
            display = pretty(patterns.get(0));
        }
        return new Ban(id, display, patterns, acts, exempt, entry.getString("message", ""),
                entry.getBoolean("keep-existing", false));
    }

    /** END_CRYSTAL wird End Crystal. */
    static String pretty(String pattern) {
        // "*_SPAWN_EGG" becomes "_SPAWN_EGG", then the words SPAWN and EGG give "Spawn Egg"; a
        // bare "*" leaves nothing and comes back as "*".
        String cleaned = pattern.replace("*", "").replace("?", "");
        StringBuilder result = new StringBuilder();
        for (String word : cleaned.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return result.length() == 0 ? pattern : result.toString();
    }

    /**
     * Nodes that already exist are skipped; PermissionDefault.FALSE means nobody, operators
     * included, has the bypass unless it is granted.
     */
    private void registerPermissions() {
        PluginManager pm = plugin.getServer().getPluginManager();
        for (Ban ban : bans.values()) {
            String node = ban.permission();
            if (pm.getPermission(node) != null) {
                continue;
            }
            try {
                pm.addPermission(new Permission(node, "Ban '" + ban.id + "' does not apply",
                        PermissionDefault.FALSE));
            } catch (IllegalArgumentException ignored) {
                // Bereits registriert; das genuegt.
            }
        }
    }

    private void seed() {
        File target = new File(plugin.getDataFolder(), FILE);
        if (target.isFile()) {
            return;
        }

        // The sample follows the configured language, e.g. content/DE/bans.yml, and falls back to
        // the English one when the jar lacks it.
        String bundle = "content/" + ConfigFile.language(plugin) + "/" + FILE;
        if (!ConfigFile.ships(plugin, bundle)) {
            bundle = "content/EN/" + FILE;
        }
        try (InputStream in = plugin.getResource(bundle)) {
            if (in == null) {
                plugin.getLogger().warning("No sample bans.yml in the jar - starting with no bans.");
                return;
            }
            plugin.getDataFolder().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            plugin.getLogger().info("Created bans.yml from " + bundle
                    + ". It is yours now: it stays as it is when you change the language in config.yml.");
        } catch (IOException failure) {
            plugin.getLogger().warning("Could not create bans.yml: " + failure);
        }
    }

    /** Die Sperre fuer ein Material, oder null. */
    Ban of(Material material) {
        return material == null ? null : table.get(material);
    }

    Ban byId(String id) {
        return id == null ? null : bans.get(id.toLowerCase(Locale.ROOT));
    }

    /**
     * A copy, so a menu holding it keeps its own snapshot across rebuilds.
     */
    List<Ban> all() {
        return new ArrayList<>(bans.values());
    }

    int size() {
        return bans.size();
    }

    /** Traegt eine Sperre fuer ein Item ein und speichert; null, wenn die Kennung schon vergeben ist. */
    Ban add(String id, String item) {
        // "End Crystal.v2" becomes "end_crystal_v2"; a dot would split the YAML path.
        String key = id.toLowerCase(Locale.ROOT).replace('.', '_').replace(' ', '_');
        if (bans.containsKey(key)) {
            return null;
        }
        // Only items and name are written, so the new ban stops the default acts.
        ConfigurationSection entry = file.yaml().createSection("bans." + key);
        entry.set("items", List.of(Ban.normalise(item)));
        entry.set("name", pretty(Ban.normalise(item)));
        save();
        // The object comes from the rebuild; it is null if the rebuild skipped the entry, e.g. for
        // a blank item.
        return bans.get(key);
    }

    boolean remove(String id) {
        Ban ban = byId(id);
        if (ban == null) {
            return false;
        }
        // The key as written in the file is used, so an entry saved as "End_Crystal" is cleared
        // under that spelling.
        file.yaml().set("bans." + keys.getOrDefault(ban.id, ban.id), null);
        save();
        return true;
    }

    /** Setzt eine Aktion an oder ab - die Liste wird frisch aus der Sperre geschrieben. */
    Ban set(Ban ban, Ban.Act act, boolean on) {
        // EnumSet.copyOf rejects an empty plain collection, hence the separate empty case.
        Set<Ban.Act> updated = ban.acts.isEmpty() ? EnumSet.noneOf(Ban.Act.class) : EnumSet.copyOf(ban.acts);
        if (on) {
            updated.add(act);
        } else {
            updated.remove(act);
        }

        List<String> names = new ArrayList<>();
        for (Ban.Act candidate : Ban.Act.values()) {
            if (updated.contains(candidate)) {
                names.add(candidate.key());
            }
        }
        // Acts are written in enum order, and from now on the ban has its own list and no longer
        // follows defaults, even after toggling back.
        file.yaml().set("bans." + keys.getOrDefault(ban.id, ban.id) + ".block", names);
        save();
        // The passed Ban is stale after the rebuild; callers should use the returned one.
        return bans.get(ban.id);
    }

    /** Jede Aenderung geht auf die Platte UND neu in die Nachschlagetabelle. */
    private void save() {
        file.save();
        rebuild();
    }

    /** Frisch von der Platte. */
    void reload() {
        // Goes through load, so a deleted bans.yml is seeded again.
        load();
    }
}
