package net.beltaza.itemban.lib.item;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.logging.Logger;

import net.beltaza.itemban.lib.text.Text;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Items as config files describe them, and items written whole into one line. */
public final class Items {

    /** No instances. */
    private Items() {
    }

    /** From {@code material}, {@code amount}, {@code name} and {@code lore}; null, logged, for no item. */
    public static ItemStack read(ConfigurationSection section, Logger log, Map<String, String> values) {
        String name = section.getString("material", "");
        Material material = Material.matchMaterial(name == null ? "" : name);
        if (material == null || !material.isItem()) {
            log.warning(section.getCurrentPath() + ".material: '" + name + "' is no item.");
            return null;
        }
        ItemStack stack = new ItemStack(material, Math.max(1, section.getInt("amount", 1)));
        ItemMeta meta = stack.getItemMeta();
        // Only what the section sets, so without a name the game's own shows.
        if (section.contains("name")) meta.setDisplayName(Text.item(Text.apply(section.getString("name"), values)));
        if (section.contains("lore")) meta.setLore(Text.lore(Text.apply(section.getStringList("lore"), values)));
        stack.setItemMeta(meta);
        return stack;
    }

    /** Type, amount and meta as one Base64 line of YAML, which YamlConfiguration reads back under "item". */
    public static String encodeExact(ItemStack stack) {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("item", stack);
        return Base64.getEncoder().encodeToString(yaml.saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
