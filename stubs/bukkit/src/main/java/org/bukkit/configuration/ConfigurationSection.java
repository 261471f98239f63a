// Stand-in for the Spigot server API: a section of a configuration.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values by dotted path, with nested sections. */
public interface ConfigurationSection {
    /**
     * Only part of Bukkit's interface: the real one also has getLong, getList, getItemStack and
     * more.
     */
    Set<String> getKeys(boolean deep);
    boolean contains(String path);
    Object get(String path);
    Object get(String path, Object def);
    void set(String path, Object value);
    String getString(String path);
    String getString(String path, String def);
    boolean getBoolean(String path);
    boolean getBoolean(String path, boolean def);
    double getDouble(String path);
    double getDouble(String path, double def);
    int getInt(String path);
    int getInt(String path, int def);
    List<String> getStringList(String path);
    boolean isList(String path);
    boolean isConfigurationSection(String path);
    ConfigurationSection createSection(String path);
    ConfigurationSection getConfigurationSection(String path);
    String getName();
    String getCurrentPath();
    List<String> getComments(String path);
    void setComments(String path, List<String> comments);
}
