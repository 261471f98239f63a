// Stand-in for the Spigot server API: an inventory.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** An inventory of numbered slots; air is stored as an empty slot. */
public class StandinInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final String title;
    private final InventoryType type;
    public StandinInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
        this.type = type;
    }
    public int getSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType().isAir() ? null : item;
    }
    public ItemStack[] getContents() { return slots.clone(); }
    public void setContents(ItemStack[] items) {
        for (int i = 0; i < slots.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }
    public InventoryType getType() { return type; }
    public InventoryHolder getHolder() { return holder; }
    public String getTitle() { return title; }
    public void clear() { Arrays.fill(slots, null); }
    /**
     * Bukkit first tops up matching partial stacks and splits amounts across slots; this stub puts
     * each whole stack, uncloned, into the first empty slot.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = Arrays.asList(slots).subList(0, storage()).indexOf(null);
            if (free < 0) left.put(i, items[i]);
            else slots[free] = items[i];
        }
        return left;
    }
    protected int storage() { return slots.length; }
}
