// Stand-in for the Spigot server API: a configuration that could not be parsed.
package org.bukkit.configuration;

/** Thrown when a configuration text is not valid. */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
