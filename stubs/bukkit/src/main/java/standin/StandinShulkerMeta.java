// Stand-in for the Spigot server API: a shulker box item's meta.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

/** A shulker box item's meta; its box and the box's items are copied in and out. */
public class StandinShulkerMeta extends StandinMeta implements BlockStateMeta {
    private final Material type;
    private Box box;
    public StandinShulkerMeta(Material type) { this.type = type; }
    public boolean hasBlockState() { return box != null; }
    public BlockState getBlockState() { return box == null ? new Box(type) : box.copy(); }
    /**
     * Unlike Spigot, which rejects a null or mismatched state with an IllegalArgumentException,
     * this stub just casts, so null fails with NullPointerException and another state type with
     * ClassCastException.
     */
    public void setBlockState(BlockState state) { box = ((Box) state).copy(); }
    @Override
    public StandinShulkerMeta clone() {
        StandinShulkerMeta copy = (StandinShulkerMeta) super.clone();
        copy.box = box == null ? null : box.copy();
        return copy;
    }
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (box != null) {
            Map<String, Object> contents = new LinkedHashMap<>();
            ItemStack[] items = box.inventory.getContents();
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) contents.put(String.valueOf(i), items[i].serialize());
            }
            map.put("contents", contents);
        }
        return map;
    }
    /** A shulker box state with its own 27 slots. */
    static class Box implements ShulkerBox {
        private final Material type;
        private final StandinInventory inventory;
        Box(Material type) {
            this.type = type;
            inventory = new StandinInventory(this, 27, "Shulker Box", InventoryType.SHULKER_BOX);
        }
        Box copy() {
            Box copy = new Box(type);
            ItemStack[] items = inventory.getContents();
            for (int i = 0; i < items.length; i++) {
                copy.inventory.setItem(i, items[i] == null ? null : items[i].clone());
            }
            return copy;
        }
        public Material getType() { return type; }
        public Inventory getInventory() { return inventory; }
    }
}
