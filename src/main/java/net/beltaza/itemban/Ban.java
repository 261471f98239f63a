package net.beltaza.itemban;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * A ban on one or more items. Matching uses the modern material names, a {@code *}
 * covering families such as the spawn eggs and a {@code ?} standing for one character.
 *
 * <p>The bypass permission hangs off the identifier of the ban.</p>
 */
final class Ban {

    /** What a ban can stop. */
    enum Act {
        CRAFT, PLACE, USE, PICKUP, LOOT, TRADE;

        String key() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** Liest einen Wert, wie ihn Menschen in die Konfiguration eintippen - Synonyme eingeschlossen. */
        static Act of(String name) {
            if (name == null) {
                return null;
            }
            // Trimmed and upper-cased so " Build " or "pick-up" in the config still resolve;
            // synonyms are rewritten to the enum constant name before lookup.
            String wanted = name.trim().toUpperCase(Locale.ROOT);
            switch (wanted) {
                case "CRAFTING", "SMITHING", "SMITH" -> wanted = "CRAFT";
                case "BUILD", "PLACING" -> wanted = "PLACE";
                case "ATTACK", "INTERACT", "HOLD", "USING" -> wanted = "USE";
                case "PICK", "PICK_UP", "PICK-UP" -> wanted = "PICKUP";
                case "LOOTING", "DROPS", "CHEST", "CHESTS" -> wanted = "LOOT";
                case "TRADING", "VILLAGER", "VILLAGERS" -> wanted = "TRADE";
                default -> { /* genau so geschrieben */ }
            }
            // An unknown name yields null instead of an exception, so callers can log it and skip
            // that entry.
            try {
                return valueOf(wanted);
            } catch (IllegalArgumentException invalid) {
                return null;
            }
        }

    }

    final String id;
    final String name;
    final List<String> patterns;
    private final List<Pattern> compiled;
    /** Which uses are stopped. */
    final Set<Act> acts;
    final Set<String> exemptWorlds;
    final String message;
    /** true: items a player already has are kept. */
    final boolean keepExisting;

    Ban(String id, String name, List<String> patterns, Set<Act> acts, Set<String> exemptWorlds,
        String message, boolean keepExisting) {
        this.id = id;
        this.name = name;
        this.patterns = List.copyOf(patterns);
        List<Pattern> compiledPatterns = new ArrayList<>();
        for (String pattern : patterns) {
            compiledPatterns.add(glob(pattern));
        }
        this.compiled = List.copyOf(compiledPatterns);
        // EnumSet.copyOf throws on an empty collection that is not itself an EnumSet, so an empty
        // set is handled apart; both branches give an unmodifiable copy.
        this.acts = acts.isEmpty() ? Set.of() : Set.copyOf(EnumSet.copyOf(acts));
        this.exemptWorlds = Set.copyOf(exemptWorlds);
        this.message = message;
        this.keepExisting = keepExisting;
    }

    /** minecraft:end-crystal becomes END_CRYSTAL - the form Bukkit material names take. */
    static String normalise(String raw) {
        // Null becomes an empty string. Example: " minecraft:end-crystal " gives END_CRYSTAL.
        // Applying it again changes nothing, so already normalised patterns can pass through
        // twice.
        String clean = raw == null ? "" : raw.trim().toUpperCase(Locale.ROOT);
        if (clean.startsWith("MINECRAFT:")) {
            clean = clean.substring("MINECRAFT:".length());
        }
        return clean.replace(' ', '_').replace('-', '_');
    }

    private static Pattern glob(String pattern) {
        String normalised = normalise(pattern);
        StringBuilder regex = new StringBuilder();
        // Every literal character is quoted, so only * and ? act as wildcards. Example:
        // *_SPAWN_EGG matches PIG_SPAWN_EGG.
        for (char character : normalised.toCharArray()) {
            if (character == '*') {
                regex.append(".*");
            } else if (character == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(character)));
            }
        }
        return Pattern.compile(regex.toString());
    }

    /** Ob dieses Item von der Sperre erfasst wird - unabhängig von einer Block-Aktion. */
    boolean matches(Material material) {
        String key = material.name();
        for (Pattern pattern : compiled) {
            // matches() needs the whole name to fit, so END_CRYSTAL does not cover a longer name
            // that merely contains it.
            if (pattern.matcher(key).matches()) {
                return true;
            }
        }
        return false;
    }

    boolean blocks(Act act) {
        return acts.contains(act);
    }

    boolean exempt(World world) {
        // Compared in lower case, so exemptWorlds must hold lower-case names.
        return world != null && exemptWorlds.contains(world.getName().toLowerCase(Locale.ROOT));
    }

    /** The permission that exempts one player from this ban. */
    String permission() {
        return "skitemban.bypass." + id;
    }

    /** The display icon: the first concrete item the ban covers. */
    Material icon() {
        // Scans every material in declaration order on each call. Legacy, air and non-item
        // materials are passed over, so a ban on blocks alone shows a barrier.
        for (Material material : Material.values()) {
            if (!isLegacy(material) && material.isItem() && !material.isAir() && matches(material)) {
                return material;
            }
        }
        return Material.BARRIER;
    }

    static boolean isLegacy(Material material) {
        return material.isLegacy();
    }
}
