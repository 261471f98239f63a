// Stand-in for the Spigot server API: objects that save themselves as maps.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** An object that can be written to a configuration as a map. */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
