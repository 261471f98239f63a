// Stand-in for the Spigot server API: a configuration read from and written to YAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.*;

/** A configuration parsed and dumped by SnakeYAML. */
public class YamlConfiguration extends MemoryConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // Read and parse errors are dropped silently, while Bukkit logs them at severe level.
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException ignored) {
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ignored) {
        }
        return config;
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringWriter text = new StringWriter();
        try (reader) {
            reader.transferTo(text);
        }
        loadFromString(text.toString());
    }

    public void loadFromString(String text) throws InvalidConfigurationException {
        Object top;
        try {
            top = new Yaml(new LoaderOptions()).load(text);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (top != null && !(top instanceof Map)) throw new InvalidConfigurationException("Top level is not a map");
        map.clear();
        // Comments in the loaded text are never read, so every comment is gone after a load;
        // Bukkit parses them onto their keys.
        comments.clear();
        if (top != null) ((Map<?, ?>) top).forEach((k, v) -> set(String.valueOf(k), v));
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public String saveToString() {
        if (map.isEmpty()) return "";
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        // Long lines are never wrapped here, while Bukkit wraps at its configured width, 80 by
        // default.
        options.setWidth(Integer.MAX_VALUE);
        options.setAllowUnicode(true);
        options.setProcessComments(true);
        Yaml yaml = new Yaml(options);
        Node node = yaml.represent(plain(this));
        comment(node, "");
        StringWriter out = new StringWriter();
        yaml.serialize(node, out);
        return out.toString();
    }

    // Comments go on the key nodes so the emitter writes them above each key.
    private void comment(Node node, String prefix) {
        if (!(node instanceof MappingNode mapping)) return;
        for (NodeTuple tuple : mapping.getValue()) {
            if (!(tuple.getKeyNode() instanceof ScalarNode key)) continue;
            String path = prefix + key.getValue();
            List<CommentLine> lines = new ArrayList<>();
            for (String line : getComments(path)) {
                lines.add(new CommentLine(null, null, line == null || line.isEmpty() ? "" : " " + line, CommentType.BLOCK));
            }
            if (!lines.isEmpty()) key.setBlockComments(lines);
            comment(tuple.getValueNode(), path + ".");
        }
    }

    // Only plain maps, lists and scalars reach SnakeYAML, so no global tags are written.
    private static Object plain(Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (value instanceof ConfigurationSection s) {
            s.getKeys(false).forEach(k -> out.put(k, plain(s.get(k))));
        } else if (value instanceof ConfigurationSerializable c) {
            // This alias is the simple class name, while Bukkit uses a @SerializableAs alias or
            // else the full class name.
            out.put("==", c.getClass().getSimpleName());
            c.serialize().forEach((k, v) -> out.put(k, plain(v)));
        } else if (value instanceof Map<?, ?> m) {
            m.forEach((k, v) -> out.put(String.valueOf(k), plain(v)));
        } else if (value instanceof List<?> list) {
            return list.stream().map(YamlConfiguration::plain).toList();
        } else {
            return value instanceof Enum<?> e ? e.name() : value;
        }
        return out;
    }
}
