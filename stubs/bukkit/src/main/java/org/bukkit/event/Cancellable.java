// Stand-in for the Spigot server API: cancellable event.
package org.bukkit.event;
/** An event a listener can stop. */
public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
