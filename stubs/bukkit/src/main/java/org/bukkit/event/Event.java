// Stand-in for the Spigot server API: base event.
package org.bukkit.event;
/** Something that happened on the server. */
public abstract class Event {
    /** Whether an action is allowed, denied or left to the server. */
    public enum Result { DENY, DEFAULT, ALLOW }
}
