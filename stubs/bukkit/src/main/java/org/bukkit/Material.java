// Stand-in for the Spigot server API: the item and block types.
package org.bukkit;

import java.util.Locale;

/** Item and block types, each with flags: I item, B block, A air, X interactable, L legacy. */
public enum Material {
    AIR("AB"), CAVE_AIR("AB"), STONE("IB"), DIRT("IB"), COBBLESTONE("IB"), OAK_PLANKS("IB"), BEDROCK("IB"),
    TNT("IB"), CHEST("IBX"), CRAFTING_TABLE("IBX"), FURNACE("IBX"), HOPPER("IBX"), SHULKER_BOX("IBX"),
    RED_SHULKER_BOX("IBX"), SPAWNER("IB"), COMMAND_BLOCK("IBX"), BARRIER("IB"), CARVED_PUMPKIN("IB"),
    PLAYER_HEAD("IB"), ZOMBIE_HEAD("IB"), SKELETON_SKULL("IB"), WATER("B"), LAVA("B"), FIRE("B"),
    GRAY_STAINED_GLASS_PANE("IB"), BLACK_STAINED_GLASS_PANE("IB"), BUNDLE("I"), DIAMOND_SWORD("I"),
    NETHERITE_SWORD("I"), IRON_SWORD("I"), WOODEN_SWORD("I"), BOW("I"), CROSSBOW("I"), ARROW("I"),
    SPECTRAL_ARROW("I"), TRIDENT("I"), SNOWBALL("I"), ENDER_PEARL("I"), FISHING_ROD("I"), COD("I"), APPLE("I"),
    GOLDEN_APPLE("I"), ENCHANTED_GOLDEN_APPLE("I"), BREAD("I"), COOKED_BEEF("I"), END_CRYSTAL("I"),
    ARMOR_STAND("I"), ITEM_FRAME("I"), GLOW_ITEM_FRAME("I"), PAINTING("I"), OAK_BOAT("I"), MINECART("I"),
    TNT_MINECART("I"), PIG_SPAWN_EGG("I"), ZOMBIE_SPAWN_EGG("I"), CREEPER_SPAWN_EGG("I"), ELYTRA("I"),
    TURTLE_HELMET("I"), DIAMOND_HELMET("I"), DIAMOND_CHESTPLATE("I"), DIAMOND_LEGGINGS("I"), DIAMOND_BOOTS("I"),
    NETHERITE_CHESTPLATE("I"), TOTEM_OF_UNDYING("I"), PAPER("I"), BOOK("I"), ENCHANTED_BOOK("I"), NAME_TAG("I"),
    BUCKET("I"), WATER_BUCKET("I"), LAVA_BUCKET("I"), EMERALD("I"), DIAMOND("I"), IRON_INGOT("I"), RAW_IRON("I"),
    GOLD_INGOT("I"), NETHERITE_INGOT("I"), LIME_DYE("I"), RED_DYE("I"), GRAY_DYE("I"), CLOCK("I"), COMPASS("I"),
    LEGACY_STONE("IBL");
    private final String flags;
    Material(String flags) { this.flags = flags; }
    public boolean isItem() { return flags.indexOf('I') >= 0; }
    public boolean isBlock() { return flags.indexOf('B') >= 0; }
    public boolean isAir() { return flags.indexOf('A') >= 0; }
    public boolean isInteractable() { return flags.indexOf('X') >= 0; }
    public boolean isLegacy() { return flags.indexOf('L') >= 0; }
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT);
        if (key.startsWith("MINECRAFT:")) key = key.substring(10);
        // This stub trims the name and turns hyphens into underscores, so "end-crystal" finds
        // END_CRYSTAL; Bukkit's matchMaterial turns whitespace runs into underscores and strips
        // other non-word characters, hyphens included.
        key = key.replace(' ', '_').replace('-', '_');
        for (Material material : values()) {
            if (!material.isLegacy() && material.name().equals(key)) return material;
        }
        return null;
    }
}
