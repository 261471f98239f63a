// Stand-in for the Spigot server API: a player on the stand-in server.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

/** A player whose chat, action-bar texts and sounds are printed and kept in received(). */
public class StandinPlayer implements Player {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Pockets inventory = new Pockets();
    private final Inventory enderChest = new StandinInventory(this, 27, "Ender Chest", InventoryType.ENDER_CHEST);
    private final InventoryView crafting = new InventoryView(
            new StandinInventory(this, 5, "Crafting", InventoryType.CRAFTING), inventory, this);
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            receive(type == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", BaseComponent.toLegacyText(components));
        }
    };
    private InventoryView view = crafting;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private boolean online;
    private boolean sneaking;
    public StandinPlayer(String name, World world) {
        this.name = name;
        this.location = new Location(world, 0, 64, 0);
    }
    public List<String> received() { return received; }
    private void receive(String kind, String text) {
        received.add(kind + ": " + text);
        System.out.println("[" + name + "] " + kind + ": " + text);
    }
    public void sendMessage(String message) { receive("chat", message); }
    public Spigot spigot() { return spigot; }
    /**
     * Only the sound's name is recorded and printed; location, volume and pitch are ignored, while
     * Bukkit plays the sound to the player at that location.
     */
    public void playSound(Location location, String sound, float volume, float pitch) { receive("sound", sound); }
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        if (set != null) return set;
        Permission permission = Bukkit.getPluginManager().getPermission(node);
        return permission != null ? permission.getDefault().getValue(op) : op;
    }
    public void setPermission(String node, boolean value) { permissions.put(node, value); }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public World getWorld() { return location.getWorld(); }
    public void setWorld(World world) {
        location = new Location(world, location.getX(), location.getY(), location.getZ());
    }
    /**
     * The stored Location itself is returned, so changing it moves this player; Bukkit returns a
     * new copy on each call.
     */
    public Location getLocation() { return location; }
    public void remove() {}
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    /**
     * Always true here; Bukkit answers false for a player that this one has hidden.
     */
    public boolean canSee(Player player) { return true; }
    public PlayerInventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public InventoryView getOpenInventory() { return view; }
    /**
     * No InventoryOpenEvent is fired, so unlike Bukkit no listener can cancel the opening.
     */
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory, this.inventory, this);
        return view;
    }
    public void closeInventory() {
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view = crafting;
    }

    /** The player's 41 slots; the hands read as air when empty. */
    public class Pockets extends StandinInventory implements PlayerInventory {
        private int held;
        Pockets() { super(StandinPlayer.this, 41, "Inventory", InventoryType.PLAYER); }
        @Override
        public HumanEntity getHolder() { return StandinPlayer.this; }
        public ItemStack getItemInMainHand() { return orAir(getItem(held)); }
        public void setItemInMainHand(ItemStack item) { setItem(held, item); }
        public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
        public void setItemInOffHand(ItemStack item) { setItem(40, item); }
        public ItemStack getHelmet() { return getItem(39); }
        public ItemStack getChestplate() { return getItem(38); }
        public ItemStack getLeggings() { return getItem(37); }
        public ItemStack getBoots() { return getItem(36); }
        public int getHeldItemSlot() { return held; }
        /**
         * Any number is accepted; Bukkit throws IllegalArgumentException for a slot outside 0 to
         * 8.
         */
        public void setHeldItemSlot(int slot) { held = slot; }
        @Override
        protected int storage() { return 36; }
        private ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR) : item; }
    }
}
