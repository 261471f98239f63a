// Stand-in for the Spigot server API: a configuration held in memory.
package org.bukkit.configuration;

/** An empty root section. */
public class MemoryConfiguration extends MemorySection {
    public MemoryConfiguration() {
        super(null, "");
    }
}
