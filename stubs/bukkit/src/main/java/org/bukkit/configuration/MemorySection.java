// Stand-in for the Spigot server API: a section backed by an ordered map.
package org.bukkit.configuration;

import java.util.*;

/** A section whose values live in a LinkedHashMap; comments are kept per full key in the root. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected final Map<String, List<String>> comments;
    private final MemorySection parent;
    private final String name;

    protected MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
        comments = parent == null ? new HashMap<>() : parent.comments;
    }

    private MemorySection section(String path, boolean create) {
        MemorySection s = this;
        for (String key : path.split("\\.")) {
            Object o = s.map.get(key);
            if (!(o instanceof MemorySection)) {
                if (!create) return null;
                o = new MemorySection(s, key);
                s.map.put(key, o);
            }
            s = (MemorySection) o;
        }
        return s;
    }

    private String full(String path) {
        String current = getCurrentPath();
        return current.isEmpty() ? path : current + "." + path;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && v instanceof MemorySection s) s.getKeys(true).forEach(sub -> keys.add(k + "." + sub));
        });
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        // Bukkit falls back to the root's default values here, but this stub keeps none, so a
        // missing path gives null.
        return get(path, null);
    }

    public Object get(String path, Object def) {
        // An empty path gives the default here, while Bukkit returns this section itself for an
        // empty path.
        int i = path.lastIndexOf('.');
        MemorySection s = i < 0 ? this : section(path.substring(0, i), false);
        Object v = s == null ? null : s.map.get(path.substring(i + 1));
        return v == null ? def : v;
    }

    public void set(String path, Object value) {
        int i = path.lastIndexOf('.');
        String key = path.substring(i + 1);
        MemorySection s = i < 0 ? this : section(path.substring(0, i), value != null);
        if (s == null) return;
        if (value == null) {
            s.map.remove(key);
            return;
        }
        if (value instanceof MemorySection other) {
            Map<String, Object> values = new LinkedHashMap<>();
            other.getKeys(false).forEach(k -> values.put(k, other.get(k)));
            value = values;
        }
        if (value instanceof Map<?, ?> m) {
            MemorySection child = new MemorySection(s, key);
            m.forEach((k, v) -> child.set(String.valueOf(k), v));
            value = child;
        }
        s.map.put(key, value);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object v = get(path);
        // Sections and lists give def in this stub, while Bukkit returns the text form of any
        // non-null value.
        return v == null || v instanceof ConfigurationSection || v instanceof List ? def : String.valueOf(v);
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                if (o != null && !(o instanceof Map) && !(o instanceof List)) out.add(String.valueOf(o));
            }
        }
        return out;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection createSection(String path) {
        set(path, new LinkedHashMap<>());
        return getConfigurationSection(path);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public String getName() {
        return name;
    }

    public String getCurrentPath() {
        return parent == null ? "" : parent.full(name);
    }

    public List<String> getComments(String path) {
        return new ArrayList<>(comments.getOrDefault(full(path), List.of()));
    }

    public void setComments(String path, List<String> lines) {
        // Comments are kept by full path apart from the values, so they stay after the value is
        // removed; Bukkit keeps them on the stored value.
        if (lines == null || lines.isEmpty()) comments.remove(full(path));
        else comments.put(full(path), new ArrayList<>(lines));
    }
}
