// Stand-in for the Spigot server API: a stack of items.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandinBundleMeta;
import standin.StandinMeta;
import standin.StandinShulkerMeta;

/** A type, an amount and a meta that is only ever handed out and stored as a copy. */
public class ItemStack implements ConfigurationSerializable, Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;
    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }
    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        if (meta != null) return meta.clone();
        String name = type.name();
        return name.endsWith("SHULKER_BOX") ? new StandinShulkerMeta(type)
                : name.endsWith("BUNDLE") ? new StandinBundleMeta() : new StandinMeta();
    }
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true, where Bukkit returns false for a meta it cannot apply.
        return true;
    }
    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        // Written even when the amount is 1, which Bukkit leaves out.
        map.put("amount", amount);
        if (meta != null) map.put("meta", meta.serialize());
        return map;
    }
}
