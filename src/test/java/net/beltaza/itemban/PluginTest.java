package net.beltaza.itemban;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleSender;
import standin.StandinPlayer;

/**
 * Starts the stand-in server on a fresh plugins folder and loads the plugin from target/classes,
 * as the console program loads a jar; tests then act as the console and as players.
 */
abstract class PluginTest {

    @TempDir
    Path dir;
    Server server;
    Plugin plugin;
    ConsoleSender console;
    /** An operator, so it holds skitemban.admin. */
    StandinPlayer admin;

    @BeforeEach
    void start() throws IOException {
        prepare(dir.resolve("plugins/SKItemBan"));
        server = new Server(dir.toFile());
        plugin = server.loadPlugin(new File("target/classes"));
        console = (ConsoleSender) server.getConsoleSender();
        admin = server.join("Admin");
        admin.setOp(true);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Files a test lays into the plugin folder before the first start. */
    void prepare(Path folder) throws IOException {
    }

    /** A file of the plugin folder as text. */
    String read(String name) throws IOException {
        return Files.readString(new File(plugin.getDataFolder(), name).toPath());
    }

    /** Sets options in lang/EN/settings.yml and reloads, as an admin editing the file would. */
    void settings(Object... pathsAndValues) throws Exception {
        File file = new File(plugin.getDataFolder(), "lang/EN/settings.yml");
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            yaml.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        yaml.save(file);
        run("itemban reload");
    }

    /** Runs a console command and a tick; what the console got, colours stripped. */
    String run(String line) {
        console.received().clear();
        server.dispatchCommand(console, line);
        server.tick(1);
        return String.join("\n", console.received());
    }

    /** Runs a player's command and a tick; what the player got. */
    String run(StandinPlayer player, String line) {
        player.received().clear();
        server.dispatchCommand(player, line);
        server.tick(1);
        return heard(player);
    }

    /** What the player got since the last look, as "chat: …", "actionbar: …", "sound: …" lines. */
    static String heard(StandinPlayer player) {
        String text = player.received().stream().map(ChatColor::stripColor).collect(Collectors.joining("\n"));
        player.received().clear();
        return text;
    }

    <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    static ItemStack item(Material material) {
        return new ItemStack(material);
    }

    static List<String> types(ItemStack... stacks) {
        return java.util.Arrays.stream(stacks).map(s -> s == null ? "-" : s.getType().name()).toList();
    }
}
