package net.beltaza.itemban;

import java.util.Map;

import net.beltaza.itemban.lib.SKModule;
import net.beltaza.itemban.lib.config.ConfigFile;
import net.beltaza.itemban.lib.platform.Startup;
import net.beltaza.itemban.lib.text.Text;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Shared base for the plugin class: loads the settings, runs start-up and sends the
 * configured messages.
 */
public abstract class ItemBanBase extends SKModule {

    static final String ACTIONBAR = "<actionbar>";

    /** Konfiguration, in der die Nachrichten stehen (z.B. {@code settings.yml}). */
    private ConfigFile config;

    /** Wird durch die konkrete Plugin-Klasse implementiert. */
    protected abstract void start() throws Exception;

    protected void stop() {
    }

    @Override
    public final void onEnable() {
        // Loaded before start(), so both start() and the failure message below can use the config.
        config = new ConfigFile(this, "settings.yml").load(true);
        try {
            start();
            Startup.melde(this);
        } catch (Exception e) {
            // Any start failure disables the plugin, so it never stays enabled half-started.
            getLogger().severe("Startup failed - check plugins/" + getName() + "/" + config.realPath());
            e.printStackTrace();
            disableSelf();
        }
    }

    @Override
    public final void onDisable() {
        stop();
    }

    protected ConfigFile config() {
        return config;
    }

    /**
     * Sends a message and takes {@value #ACTIONBAR} into account. Empty message = nothing
     * is sent, so optional texts are simply left empty in the configuration file.
     */
    public void message(CommandSender to, String key, Map<String, String> values) {
        String raw = config.yaml().getString("messages." + key, "");
        // An empty text silences a message on purpose; a null recipient is ignored too.
        if (raw == null || raw.isEmpty() || to == null) {
            return;
        }

        // The actionbar marker only takes effect for players; other senders get the text as chat,
        // without the prefix.
        if (raw.startsWith(ACTIONBAR)) {
            String text = Text.apply(raw.substring(ACTIONBAR.length()), values);
            if (to instanceof Player player) {
                Text.actionBar(player, text);
            } else {
                to.sendMessage(Text.chat(text));
            }
            return;
        }

        // Messages that contain a line break are sent without the prefix.
        String body = raw.indexOf('\n') >= 0 ? "" : config.yaml().getString("prefix", "");
        to.sendMessage(Text.chat(Text.apply(body + raw, values)));
    }

    public void message(CommandSender to, String key) {
        message(to, key, Map.of());
    }

    /** The message as a single line, with the actionbar marker stripped; empty if missing. */
    public String line(String key, Map<String, String> values) {
        // Unlike message(), this never adds the prefix.
        String raw = config.yaml().getString("messages." + key, "");
        if (raw == null) {
            return "";
        }
        if (raw.startsWith(ACTIONBAR)) {
            raw = raw.substring(ACTIONBAR.length());
        }
        return Text.apply(raw, values);
    }
}
