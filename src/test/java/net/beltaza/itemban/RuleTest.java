package net.beltaza.itemban;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules of bans.yml the jobs rest on and do not reach: ? patterns, act synonyms, an empty block list. */
class RuleTest extends PluginTest {

    @Override
    void prepare(Path folder) throws IOException {
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("bans.yml"), """
                bans:
                  bread:
                    items: [BREAD]
                    block: []
                  bows:
                    items: ['?ow']
                    block: [' Build', attack, Pick-Up, chests]
                """);
    }

    @Test
    void patternsAndActNames() {
        assertTrue(run("itemban check bow").contains("banned: place, use, pickup, loot."));
        // ? stands for exactly one character, so the longer CROSSBOW stays free.
        assertTrue(run("itemban check crossbow").contains("Crossbow is not banned."));
    }

    @Test
    void banBlockingNothingLeavesItemFree() {
        assertTrue(run("itemban check bread").contains("Bread is not banned."));
        admin.getInventory().setItem(3, item(BREAD));
        run("itemban scan Admin");
        server.tick(2);
        assertEquals(List.of("BREAD"), types(admin.getInventory().getItem(3)));
    }
}
