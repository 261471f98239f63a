// Stand-in for the Spigot server API: a world.
package standin;

import org.bukkit.World;

/** A world known by its name. */
public record StandinWorld(String name) implements World {
    public String getName() { return name; }
}
