package net.beltaza.itemban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** What a start writes and registers, and how the settings files are found, moved and mended. */
class StartupTest extends PluginTest {

    /** Stops, lays one file (into an empty folder when fresh) and starts again, as an admin would. */
    void restart(boolean fresh, String name, String text) throws Exception {
        stop();
        if (fresh) {
            dir = dir.resolve("fresh");
        }
        Path file = dir.resolve("plugins/SKItemBan/" + name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        start();
    }

    long logged(String phrase) {
        return server.logs().stream().filter(line -> line.contains(phrase)).count();
    }

    @Test
    void firstStart() throws Exception {
        for (String name : List.of("config.yml", "lang/EN/settings.yml", "lang/EN/menu-bans.yml",
                "lang/EN/menu-ban.yml", "bans.yml")) {
            assertTrue(new File(plugin.getDataFolder(), name).isFile(), name);
        }
        for (String id : List.of("end_crystal", "spawn_eggs", "god_apple", "tnt")) {
            assertTrue(server.getPluginManager().getPermission("skitemban.bypass." + id) != null, id);
        }
        assertEquals(1, logged("SKItemBan ready - 4 ban(s)"));
        assertTrue(run("itemban check tnt").contains("TNT is banned: place, use."));

        // A broken file stays as written; the shipped texts carry the plugin.
        String broken = "prefix: 'open\nmessages: [\n";
        restart(false, "lang/EN/settings.yml", broken);
        assertEquals(broken, read("lang/EN/settings.yml"));
        assertEquals(1, logged("has a YAML error"));
        assertTrue(run("itemban check tnt").contains("TNT is banned: place, use."));

        // Mended and reloaded, the file is read and completed again.
        Files.writeString(dir.resolve("plugins/SKItemBan/lang/EN/settings.yml"), "prefix: ''\n");
        assertTrue(run("itemban reload").contains("Reloaded: 4 bans."));
        assertTrue(read("lang/EN/settings.yml").contains("ban-not-found"));
    }

    @Test
    void settingsFiles() throws Exception {
        // An option deleted comes back with its default on reload.
        settings("messages.ban-not-found", null);
        assertTrue(run("itemban remove nix").contains("No ban nix."));

        // No German files: English, with one warning for all three files.
        restart(false, "config.yml", "language: DE\n");
        assertEquals(1, logged("No DE translation shipped"));
        assertTrue(read("lang/DE/settings.yml").contains("may not be placed"));
        assertTrue(run("itemban remove nix").contains("No ban nix."));

        // An old root settings.yml moves to lang/EN and hands its language to config.yml.
        restart(true, "settings.yml", "language: de\nprefix: 'Old '\n");
        assertFalse(new File(plugin.getDataFolder(), "settings.yml").exists());
        assertTrue(read("lang/EN/settings.yml").contains("Old "));
        assertTrue(read("config.yml").contains("language: DE"));
    }
}
