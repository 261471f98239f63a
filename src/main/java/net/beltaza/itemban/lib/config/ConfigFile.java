package net.beltaza.itemban.lib.config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * One of a plugin's YAML files - loading, merging and saving.
 *
 * <p>Files with text live under a language folder:
 * {@code lang/<LANGUAGE>/<file>}. With {@code language: DE} set in the
 * plugin's {@code config.yml}, {@code messages.yml} becomes
 * {@code lang/DE/messages.yml}.
 *
 * <p>The language is read from {@code config.yml} in the plugin folder.
 * English (EN) remains the base: options missing in another language are
 * filled in from lang/EN.
 */
public class ConfigFile {

    /** The default and fallback language. */
    public static final String DEFAULT_LANGUAGE = "EN";

    /** The file holding the language toggle. */
    private static final String TOGGLE = "config.yml";

    /**
     * Holds the language per plugin name and reads it once. Entries are never removed here, so a
     * changed language line is not seen by later ConfigFile objects in the same run.
     */
    private static final Map<String, String> LANGUAGES = new ConcurrentHashMap<>();

    /** "plugin/language" - one missing-translation warning each. */
    private static final Set<String> gewarnt = ConcurrentHashMap.newKeySet();

    /** "plugin/file" - an ignored old root file already reported this run. */
    private static final Set<String> SCHON_GEMELDET = ConcurrentHashMap.newKeySet();

    private final Plugin plugin;
    /** The logical path, for example "messages.yml" - what the plugin asks for. */
    private final String path;
    /**
     * Where the file really lives - "lang/EN/messages.yml" for a plugin's
     * texts, or the bare path for files that hold no text at all. Every disk
     * operation uses this, path stays the handle the plugin asks with.
     */
    private final String realPath;
    private final File file;

    /**
     * Set when the file on disk is broken - the plugin gets its defaults
     * and the disk is left alone.
     */
    private boolean kaputt;
    private YamlConfiguration config;

    public ConfigFile(Plugin plugin, String path) {
        // Localized by default; shared() is for files that hold no text.
        this(plugin, path, true);
    }

    private ConfigFile(Plugin plugin, String path, boolean localized) {
        this.plugin = plugin;
        this.path = path;
        // With language DE, "messages.yml" lives at "lang/DE/messages.yml". Reading the language
        // here may create config.yml.
        this.realPath = localized ? "lang/" + language(plugin) + "/" + path : path;
        this.file = new File(plugin.getDataFolder(), realPath);
    }

    /**
     * A file that holds no text of its own and must not move into the language
     * folder. Read from the plugin folder's root.
     */
    public static ConfigFile shared(Plugin plugin, String path) {
        // path and realPath are both the bare path here, so holeAlteDatei() moves nothing.
        return new ConfigFile(plugin, path, false);
    }

    /** Whether the jar ships this path. The stream opened to look is closed again. */
    public static boolean ships(Plugin plugin, String path) {
        try (InputStream stream = plugin.getResource(path)) {
            return stream != null;
        } catch (java.io.IOException e) {
            return true; // it opened, so it is there
        }
    }

    /** The language this plugin runs with - read from its config.yml. */
    public static String language(Plugin plugin) {
        return LANGUAGES.computeIfAbsent(plugin.getName(), name -> liesSprache(plugin));
    }

    private static String liesSprache(Plugin plugin) {
        File file = new File(plugin.getDataFolder(), TOGGLE);
        if (!file.exists()) {
            plugin.getDataFolder().mkdirs();
            // older versions kept the language in settings.yml - carry it over.
            String oldLanguage = alteSprache(plugin);
            if (ships(plugin, TOGGLE)) {
                plugin.saveResource(TOGGLE, false);
                // The carried-over language replaces the "language: EN" line of the file just
                // written.
                if (oldLanguage != null) setzeSprache(plugin, file, oldLanguage);
            } else {
                // not packaged - write a default toggle file.
                schreibeStandardToggle(plugin, file);
                if (oldLanguage != null) setzeSprache(plugin, file, oldLanguage);
            }
        }
        String configured = YamlConfiguration.loadConfiguration(file).getString("language", DEFAULT_LANGUAGE);
        // A missing or blank value falls back to EN, and " de " becomes "DE".
        return configured == null || configured.isBlank()
                ? DEFAULT_LANGUAGE : configured.trim().toUpperCase(java.util.Locale.ROOT);
    }

    /** An older settings.yml may still hold a language setting. */
    private static String alteSprache(Plugin plugin) {
        File old = new File(plugin.getDataFolder(), "settings.yml");
        if (!old.isFile()) return null;
        String language = YamlConfiguration.loadConfiguration(old).getString("language");
        if (language == null || language.isBlank()) return null;
        String upper = language.trim().toUpperCase(java.util.Locale.ROOT);
        // English is the default - carrying it over changes nothing.
        return upper.equals(DEFAULT_LANGUAGE) ? null : upper;
    }

    /** Changes the language line in a freshly written config.yml and logs it. */
    private static void setzeSprache(Plugin plugin, File file, String language) {
        try {
            String text = java.nio.file.Files.readString(file.toPath(), StandardCharsets.UTF_8);
            // This is a plain text replacement. It only takes effect where the file holds exactly
            // "language: EN", and it changes every such occurrence.
            text = text.replace("language: " + DEFAULT_LANGUAGE, "language: " + language);
            java.nio.file.Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
            plugin.getLogger().info("Carried your old language setting (" + language + ") over into " + TOGGLE + ".");
        } catch (java.io.IOException e) {
            plugin.getLogger().warning("Could not carry the old language setting over: " + e
                    + " - set language: " + language + " in " + TOGGLE + " yourself.");
        }
    }

    /** Used when no bundled config.yml exists. */
    private static void schreibeStandardToggle(Plugin plugin, File file) {
        String standard = """
                # =====================================================================
                #  Language / Sprache
                # =====================================================================
                #  EN  everything this plugin writes, and every comment in its config
                #      files, is English.  ->  lang/EN/
                #  DE  alles, was dieses Plugin schreibt, und jeder Kommentar in seinen
                #      Konfigurationsdateien ist deutsch.  ->  lang/DE/
                #
                #  Change this BEFORE you configure anything. Switching later creates
                #  the other folder from scratch - your settings do not move across.
                #
                #  Stelle das um, BEVOR du etwas einrichtest. Ein spaeterer Wechsel legt
                #  den anderen Ordner neu an - deine Einstellungen wandern nicht mit.
                # =====================================================================
                language: EN

                # =====================================================================
                #  Menus / Menues
                # =====================================================================
                menus:
                  #  Hand every menu name, lore line and title to PlaceholderAPI once
                  #  our own %placeholders% are filled in. That is what makes another
                  #  plugin's values - %nexo_ruby%, %vault_eco_balance%,
                  #  %luckperms_prefix% - work in any menu file of this plugin.
                  #  Needs PlaceholderAPI installed; without it this does nothing.
                  #  Costs nothing on lines that hold no percent sign.
                  #
                  #  Uebergibt jeden Menuenamen, jede Lorezeile und jeden Titel an
                  #  PlaceholderAPI, nachdem unsere eigenen %Platzhalter% eingesetzt
                  #  sind. Damit funktionieren fremde Werte in jeder Menuedatei
                  #  dieses Plugins. Ohne PlaceholderAPI passiert nichts.
                  placeholderapi: true
                """;
        try {
            java.nio.file.Files.writeString(file.toPath(), standard, StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // No file is written, so the read in liesSprache finds no language and EN is used.
            plugin.getLogger().warning(TOGGLE + " liess sich nicht anlegen: " + e + " - ich bleibe auf EN.");
        }
    }

    private String[] eigeneAbschnitte = new String[0];

    /**
     * {@link #load(boolean)} plus the sections where the buyer's own entries make
     * the shape - menu entries, mostly. A filled declared section is not merged
     * against the defaults.
     */
    public ConfigFile load(boolean merge, String... eigeneAbschnitte) {
        // The sections stay set for later load(boolean) calls on this object, so a reload keeps
        // them. A null array counts as none.
        this.eigeneAbschnitte = eigeneAbschnitte == null ? new String[0] : eigeneAbschnitte;
        return load(merge);
    }

    private static boolean gehoertDemKaeufer(String key, Set<String> abschnitte) {
        for (String abschnitt : abschnitte) {
            // Matching on "section." keeps "items" from covering a key like "itemsx".
            if (key.equals(abschnitt) || key.startsWith(abschnitt + ".")) return true;
        }
        return false;
    }

    /** "plugin/file" - files already considered for saving added options this run. */
    private static final Set<String> SCHON_GESCHRIEBEN = ConcurrentHashMap.newKeySet();

    /** Whether the key exists and, if it is a section, holds at least one entry. */
    private boolean istBelegt(String abschnitt) {
        if (!config.contains(abschnitt)) return false;
        ConfigurationSection section = config.getConfigurationSection(abschnitt);
        // A plain value counts as filled. An empty section does not, so an emptied section gets
        // its defaults back.
        return section == null || !section.getKeys(false).isEmpty();
    }

    private Set<String> vorhandeneEigeneAbschnitte() {
        Set<String> vorhanden = new HashSet<>();
        for (String abschnitt : eigeneAbschnitte) {
            if (istBelegt(abschnitt)) vorhanden.add(abschnitt);
        }
        return vorhanden;
    }

    /**
     * Loads the file, creating it from the jar if missing. With {@code merge},
     * every option the jar version has that is missing from the file is added
     * with its default value; every existing one keeps the user's value.
     *
     * <p>Missing options are taken from the jar file for this language first,
     * then from the English one.
     */
    public ConfigFile load(boolean merge) {
        // A file mended since the last load is no longer broken.
        kaputt = false;
        // move a file left at the plugin root into the language folder.
        holeAlteDatei();
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            // simply take it over - all options are already there at the default: no merge needed.
            String source = quelle();
            if (source != null) schreibe(source);
        }

        config = new YamlConfiguration();
        try {
            // If the file could not be created, the configuration stays empty.
            if (file.isFile()) config.load(file);
        } catch (InvalidConfigurationException e) {
            kaputt = true;
            plugin.getLogger().severe(realPath + " has a YAML error and was NOT loaded:");
            plugin.getLogger().severe("  " + e.getMessage());
            plugin.getLogger().severe("Your file is left untouched - the defaults are NOT written over it."
                    + " Fix the error and reload.");
            // fall back to the packaged defaults so the plugin still has its texts.
            String source = quelle();
            if (source != null) {
                try (InputStream stream = plugin.getResource(source)) {
                    if (stream != null) {
                        config.load(new java.io.InputStreamReader(stream, StandardCharsets.UTF_8));
                    }
                } catch (java.io.IOException | InvalidConfigurationException ignored) {
                }
            }
        } catch (java.io.IOException e) {
            // The configuration stays empty and, as with a YAML error, merging and saving are
            // blocked.
            kaputt = true;
            plugin.getLogger().severe("Could not read " + realPath + ": " + e);
        }

        // never merge into a broken file.
        if (merge && !kaputt) ergaenze();
        return this;
    }

    /**
     * The jar path that fits this language - the translation if there is one,
     * English otherwise, then the bare path. {@code null} when the plugin does
     * not ship this file at all.
     */
    private String quelle() {
        // Order: this language's file, then English with one warning per plugin and language, then
        // the jar root.
        if (ships(plugin, realPath)) return realPath;

        // no translation shipped - fall back to English and warn once.
        String fallback = "lang/" + DEFAULT_LANGUAGE + "/" + path;
        if (!realPath.equals(fallback) && ships(plugin, fallback)) {
            String warnKey = plugin.getName() + "/" + language(plugin);
            if (gewarnt.add(warnKey)) {
                plugin.getLogger().warning("No " + language(plugin) + " translation shipped with this plugin"
                        + " - using English. Set language: " + DEFAULT_LANGUAGE
                        + " in " + TOGGLE + " to silence this.");
            }
            return fallback;
        }

        // otherwise the file may be shipped at the jar root.
        return ships(plugin, path) ? path : null;
    }

    private void schreibe(String source) {
        if (source.equals(realPath)) {
            // saveResource writes to the resource's own path, which matches the target only here.
            // Any other source is copied to file.
            plugin.saveResource(realPath, false);
            return;
        }
        try (InputStream stream = plugin.getResource(source)) {
            if (stream != null) {
                java.nio.file.Files.copy(stream, file.toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            plugin.getLogger().warning(realPath + " liess sich nicht anlegen: " + e);
        }
    }

    /**
     * Adds what is missing - first from the chosen language's file, then from
     * English. Saves once per file and run when something was added.
     */
    private void ergaenze() {
        boolean veraendert = ergaenzeAus(quelle());

        // then fill what is still missing from the English file.
        String fallback = "lang/" + DEFAULT_LANGUAGE + "/" + path;
        // The |= runs the English pass even when the first pass already added options. The pass is
        // skipped when quelle() already is the English file.
        if (!fallback.equals(quelle())) veraendert |= ergaenzeAus(fallback);

        // one message and save per file per run
        boolean erstmalig = SCHON_GESCHRIEBEN.add(plugin.getName() + "/" + realPath);
        if (veraendert && erstmalig) {
            plugin.getLogger().info("Added new options to " + realPath + " (your values were kept).");
            save();
        }
    }

    private boolean ergaenzeAus(String source) {
        if (source == null) return false;
        InputStream stream = plugin.getResource(source);
        if (stream == null) return false;

        YamlConfiguration jarVersion = YamlConfiguration.loadConfiguration(
                new java.io.InputStreamReader(stream, StandardCharsets.UTF_8));
        boolean changed = false;
        // sections the buyer filled themselves get no defaults added.
        Set<String> eigene = vorhandeneEigeneAbschnitte();

        for (String key : jarVersion.getKeys(true)) {
            // Sections are skipped because setting a leaf creates its parents.
            if (jarVersion.isConfigurationSection(key)) continue;   // only leaves, sections follow
            if (config.contains(key)) continue;                     // the user's value wins
            if (gehoertDemKaeufer(key, eigene)) continue;
            config.set(key, jarVersion.get(key));
            // The jar's comments are copied along with each added option.
            config.setComments(key, jarVersion.getComments(key));
            changed = true;
        }
        return changed;
    }

    /**
     * A localized file may still sit at the root of the plugin folder. It is
     * moved to lang/EN rather than left to be read forever.
     */
    private void holeAlteDatei() {
        if (realPath.equals(this.path)) return;     // shared files stay at the root
        File old = new File(plugin.getDataFolder(), this.path);
        if (!old.isFile()) return;                  // nothing to move

        // The old root file always goes to lang/EN, whatever language is active.
        File target = new File(plugin.getDataFolder(), "lang/" + DEFAULT_LANGUAGE + "/" + this.path);
        if (target.exists()) {
            // both exist - report once, and leave both alone.
            if (SCHON_GEMELDET.add(plugin.getName() + "/" + this.path)) {
                plugin.getLogger().warning(this.path + " in the plugin folder is NOT read any more."
                        + " Edit " + realPath + " instead - your changes there are ignored.");
            }
            return;
        }
        try {
            target.getParentFile().mkdirs();
            // A file system that cannot move atomically throws here. The file then stays at the
            // root and the warning below is logged.
            java.nio.file.Files.move(old.toPath(), target.toPath(),
                    java.nio.file.StandardCopyOption.ATOMIC_MOVE);
            plugin.getLogger().info("Moved " + this.path + " to lang/" + DEFAULT_LANGUAGE + "/" + this.path
                    + " - that is where anything with text in it lives now.");

            // another language is active, so the moved file is not the one being read.
            if (!DEFAULT_LANGUAGE.equals(language(plugin))) {
                plugin.getLogger().warning("You run language: " + language(plugin) + ", so " + realPath
                        + " was created fresh from the plugin. Anything you had changed is kept in lang/"
                        + DEFAULT_LANGUAGE + "/" + this.path + " - copy it across if you need it.");
            }
        } catch (java.io.IOException e) {
            plugin.getLogger().warning("Could not move " + this.path + ": " + e
                    + " - starting from the packaged defaults.");
        }
    }

    public YamlConfiguration yaml() {
        // Throws until load() has run once.
        if (config == null) throw new IllegalStateException("load() zuerst aufrufen: " + realPath);
        return config;
    }

    /** Saves the file including any defaults that have been added. */
    public void save() {
        if (kaputt) {
            // the loaded values are the defaults - writing them would overwrite the user's file.
            plugin.getLogger().warning("Not writing " + realPath
                    + " - it has a YAML error and your version would be lost.");
            return;
        }
        try {
            file.getParentFile().mkdirs();
            config.save(file);
        } catch (java.io.IOException e) {
            plugin.getLogger().warning("Konnte " + realPath + " nicht schreiben: " + e);
        }
    }

    public File file() {
        return file;
    }

    public String path() {
        return path;
    }

    public String realPath() {
        return realPath;
    }
}
