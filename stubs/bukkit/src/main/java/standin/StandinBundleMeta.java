// Stand-in for the Spigot server API: a bundle's meta.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BundleMeta;

/** A bundle's meta; its items are copied in and out. */
public class StandinBundleMeta extends StandinMeta implements BundleMeta {
    private List<ItemStack> items = new ArrayList<>();
    public boolean hasItems() { return !items.isEmpty(); }
    public List<ItemStack> getItems() { return copy(items); }
    public void setItems(List<ItemStack> items) { this.items = items == null ? new ArrayList<>() : copy(items); }
    /**
     * Unlike Spigot, which rejects a null or air item with an IllegalArgumentException, this stub
     * checks nothing before cloning.
     */
    public void addItem(ItemStack item) { items.add(item.clone()); }
    @Override
    public StandinBundleMeta clone() {
        StandinBundleMeta copy = (StandinBundleMeta) super.clone();
        copy.items = copy(items);
        return copy;
    }
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (!items.isEmpty()) map.put("items", items.stream().map(ItemStack::serialize).toList());
        return map;
    }
    private static List<ItemStack> copy(List<ItemStack> list) {
        return new ArrayList<>(list.stream().map(ItemStack::clone).toList());
    }
}
