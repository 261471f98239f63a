/*
 * Reads one menu YAML file once, in the constructor, and keeps its layout, content slots, entry
 * name and lore templates and the blocked/allowed state texts as fixed values for the menus to
 * read. The items section counts as the user's own, so once filled it is not merged against the
 * packaged defaults.
 */
package net.beltaza.itemban;

import java.util.List;

import net.beltaza.itemban.lib.config.ConfigFile;
import net.beltaza.itemban.lib.gui.MenuConfig;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** A menu file: layout, the page's own texts, and the ban entry it shows. */
public final class MenuFile {

    private final MenuConfig config;
    private final List<Integer> contentSlots;
    private final String entryName;
    private final List<String> entryLore;
    private final String on;
    private final String off;

    public MenuFile(Plugin owner, String file) {
        // Creates the file from the jar when it is missing and adds missing options, but skips the
        // items section once it holds entries.
        ConfigFile source = new ConfigFile(owner, file).load(true, "items");
        YamlConfiguration yaml = source.yaml();
        this.config = MenuConfig.load(yaml, "menu.layout", owner.getLogger());

        String symbol = yaml.getString("menu.content-symbol", "");
        // Only the first character of content-symbol is used; a missing or empty symbol leaves the
        // menu without content slots, while "#" would take every slot marked '#'.
        char content = (symbol == null || symbol.isEmpty()) ? 0 : symbol.charAt(0);
        this.contentSlots = content == 0 ? List.of() : List.copyOf(config.layout().slotsOf(content));

        this.entryName = yaml.getString("entry.name", "&f%name%");
        this.entryLore = List.copyOf(yaml.getStringList("entry.lore"));

        // These defaults apply only when the file lacks the states keys.
        this.on = yaml.getString("states.blocked", "&#FF2121BLOCKED");
        this.off = yaml.getString("states.allowed", "&#71F521allowed");

    }

    public MenuConfig config() {
        return config;
    }

    /** Slots keyed with the content symbol - where the ban entries go. */
    public List<Integer> contentSlots() {
        return contentSlots;
    }

    String entryName() {
        return entryName;
    }

    List<String> entryLore() {
        return entryLore;
    }

    String state(boolean blocked) {
        return blocked ? on : off;
    }

}
