package net.beltaza.itemban.lib.text;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/** Fills in %placeholders% and turns {@code &} colour codes into what the client shows. */
public final class Text {

    private static final Pattern KEY = Pattern.compile("%([^%\\s]+)%");
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    /** No instances. */
    private Text() {
    }

    /** Each {@code %key%} becomes its value, other keys stay; null gives "". */
    public static String apply(String text, Map<String, String> values) {
        // One pass, so a value holding a %key% of its own (a ban's name, say) stays as written.
        return text == null ? "" : replace(KEY, text, m -> values.getOrDefault(m.group(1), m.group()));
    }

    public static List<String> apply(List<String> lines, Map<String, String> values) {
        return lines.stream().map(line -> apply(line, values)).collect(Collectors.toList());
    }

    /** {@code &a} and {@code &#RRGGBB} as the client's colour codes; null gives "". */
    public static String chat(String text) {
        // Hex first: translateAlternateColorCodes knows only the one-letter codes.
        return text == null ? "" : ChatColor.translateAlternateColorCodes('&',
                replace(HEX, text, m -> ChatColor.of("#" + m.group(1)).toString()));
    }

    public static String item(String name) {
        return chat(name);
    }

    public static List<String> lore(List<String> lines) {
        return lines.stream().map(Text::chat).collect(Collectors.toList());
    }

    public static void actionBar(Player player, String text) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacy(chat(text)));
    }

    private static String replace(Pattern pattern, String text, Function<Matcher, String> with) {
        Matcher m = pattern.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(with.apply(m)));
        return m.appendTail(out).toString();
    }
}
