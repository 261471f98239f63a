// Stand-in for the Spigot server API: the server, with its plugins, players, commands and ticks.
package org.bukkit;

import java.io.*;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import java.util.stream.Stream;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.permissions.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;
import standin.*;

/** The stand-in server; creating one makes it Bukkit's server. */
public class Server {
    private final File pluginsFolder;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager(plugins);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleSender console = new ConsoleSender();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Map<String, Player> online = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    public Server(File folder) {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public Player getPlayerExact(String name) { return online.get(name.toLowerCase(Locale.ROOT)); }
    /**
     * This stub returns fixed text for both the name and the version, while a real server reports
     * its own implementation and build.
     */
    public String getName() { return "Standin"; }
    public String getVersion() { return "1.21-standin"; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    /**
     * This stub makes a new empty world for any unknown name; Bukkit's getWorld returns null when
     * no world of that name is loaded.
     */
    public World getWorld(String name) { return worlds.computeIfAbsent(name, StandinWorld::new); }
    public PluginCommand getPluginCommand(String label) { return commands.get(label.toLowerCase(Locale.ROOT)); }
    public List<String> logs() { return logs; }

    public Collection<Player> getOnlinePlayers() {
        synchronized (online) {
            return List.copyOf(online.values());
        }
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // This stub checks no size and always makes a chest; a real server rejects a custom
        // inventory size that is not a multiple of 9.
        return new StandinInventory(holder, size, title, InventoryType.CHEST);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            // This fixed reply stands in for Spigot's unknown-command message, which is set in the
            // server's configuration.
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.stripLeading().split(" +", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null || words.length == 1 ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Plugin loadPlugin(File source) {
        JavaPlugin plugin;
        Map<String, Object> yml;
        try {
            PluginClassLoader loader = new PluginClassLoader(source.toURI().toURL(), this);
            try (InputStream in = loader.openOwn("plugin.yml")) {
                // Plain maps, not a configuration: permission nodes contain dots, which it would split.
                yml = new Yaml().load(in);
            }
            String name = String.valueOf(yml.get("name"));
            PluginDescriptionFile description = new PluginDescriptionFile(name, String.valueOf(yml.get("version")),
                    String.valueOf(yml.get("main")));
            plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(pluginsFolder, name), newLogger(name));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not load " + source + ": " + e, e);
        }
        map(yml.get("permissions")).forEach((node, value) -> {
            Object def = map(value).get("default");
            try {
                pluginManager.addPermission(new Permission(String.valueOf(node), (String) map(value).get("description"),
                        def == null ? PermissionDefault.OP : PermissionDefault.getByName(String.valueOf(def))));
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning(e.getMessage()); // as on a server: kept from an earlier load
            }
        });
        map(yml.get("commands")).forEach((key, value) -> {
            String name = String.valueOf(key);
            Object a = map(value).get("aliases");
            Object usage = map(value).get("usage");
            List<String> aliases = a instanceof List<?> l ? l.stream().map(String::valueOf).toList()
                    : a == null ? List.of() : List.of(String.valueOf(a));
            PluginCommand command = new PluginCommand(name, usage == null ? "/" + name : String.valueOf(usage), plugin);
            // A label stays with an enabled plugin that has it; a disabled one's is taken over (reload).
            for (String label : Stream.concat(Stream.of(name), aliases.stream()).toList()) {
                commands.merge(label.toLowerCase(Locale.ROOT), command, (had, now) -> had.getPlugin().isEnabled() ? had : now);
            }
        });
        plugins.removeIf(p -> p.getName().equals(plugin.getName()) && !p.isEnabled());
        plugins.add(plugin);
        try {
            plugin.onLoad();
            plugin.setEnabled(true);
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error while enabling " + plugin.getName() + ": " + e, e);
            pluginManager.disablePlugin(plugin);
        }
        return plugin;
    }

    public void loadPlugins() {
        pluginsFolder.mkdirs();
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) loadPlugin(jar);
    }

    public StandinPlayer join(String name) {
        StandinPlayer player = new StandinPlayer(name, getWorld("world"));
        player.setOnline(true);
        online.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        online.remove(player.getName().toLowerCase(Locale.ROOT));
        if (player instanceof StandinPlayer p) p.setOnline(false);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) scheduler.tick();
    }

    public void awaitAsync() { scheduler.awaitAsync(); }

    public void stop() {
        List<Plugin> loaded = new ArrayList<>(plugins);
        Collections.reverse(loaded);
        loaded.forEach(pluginManager::disablePlugin);
        scheduler.shutdown();
    }

    private static Map<?, ?> map(Object value) { return value instanceof Map<?, ?> m ? m : Map.of(); }

    private Logger newLogger(String name) {
        // Not from LogManager, where loggers are shared by name: each server's plugin logs into its own list.
        Logger logger = new Logger(name, null) { };
        logger.setUseParentHandlers(false);
        logger.addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                String line = "[" + record.getLevel() + "] [" + name + "] " + new SimpleFormatter().formatMessage(record);
                logs.add(line);
                System.out.println("[" + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss ")) + line.substring(1));
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }
        });
        return logger;
    }
}
