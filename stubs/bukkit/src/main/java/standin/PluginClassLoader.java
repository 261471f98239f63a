// Stand-in for the Spigot server API: the class loader of one plugin.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.*;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/** Loads a plugin's own classes first, then other plugins' classes, then the server's. */
public class PluginClassLoader extends URLClassLoader {
    private final Server server;

    public PluginClassLoader(URL jarOrDirectory, Server server) {
        super(new URL[] {jarOrDirectory}, Server.class.getClassLoader());
        this.server = server;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> type = findOwn(name);
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            if (type == null && plugin.getClass().getClassLoader() instanceof PluginClassLoader other && other != this) {
                type = other.findOwn(name);
            }
        }
        if (type == null) return super.loadClass(name, resolve);
        if (resolve) resolveClass(type);
        return type;
    }

    private Class<?> findOwn(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            try {
                return type != null ? type : findClass(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    public InputStream openOwn(String path) {
        URL url = findResource(path);
        if (url == null) return null;
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false); // a cached jar stays open and serves old contents once rebuilt
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
