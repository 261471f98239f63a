// Stand-in for the Spigot server API: plugins, their event handlers and permissions.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.event.*;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/** Knows the loaded plugins, calls event handlers and keeps the registered permissions. */
public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) { }

    private final List<Plugin> plugins;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, Permission> permissions = new ConcurrentHashMap<>();

    // The server adds each plugin it loads to this list.
    public PluginManager(List<Plugin> plugins) { this.plugins = plugins; }

    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info == null || method.getParameterCount() != 1) continue;
            method.setAccessible(true); // listener classes are often package-private
            handlers.add(new Handler(plugin, listener, method, info));
        }
    }

    public void callEvent(Event event) {
        // A handler whose parameter is a superclass such as PlayerEvent gets every subclass here,
        // whereas Bukkit binds handlers to the event class's own HandlerList and rejects classes
        // without one.
        handlers.stream()
                .filter(h -> h.method().getParameterTypes()[0].isAssignableFrom(event.getClass()))
                .sorted(Comparator.comparing((Handler h) -> h.info().priority()))
                .forEach(h -> {
                    if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) return;
                    try {
                        h.method().invoke(h.listener(), event);
                    } catch (ReflectiveOperationException e) {
                        Throwable cause = e instanceof InvocationTargetException i ? i.getCause() : e;
                        h.plugin().getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                                + " to " + h.plugin().getName() + ": " + cause, cause);
                    }
                });
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error while disabling " + plugin.getName() + ": " + e, e);
        }
        // Only handlers are dropped; Bukkit also cancels the plugin's scheduled tasks and
        // unregisters its services.
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    public void addPermission(Permission permission) {
        if (permissions.putIfAbsent(permission.getName().toLowerCase(Locale.ROOT), permission) != null) {
            throw new IllegalArgumentException("Permission " + permission.getName() + " is already defined");
        }
    }

    public Permission getPermission(String name) { return permissions.get(name.toLowerCase(Locale.ROOT)); }
}
