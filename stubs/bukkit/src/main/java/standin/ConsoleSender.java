// Stand-in for the Spigot server API: the console as a command sender.
package standin;

import java.util.*;
import net.md_5.bungee.api.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

/** The console: has every permission; prints what it is sent without colours, and keeps it. */
public class ConsoleSender implements ConsoleCommandSender {
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public void sendMessage(String message) {
        String plain = ChatColor.stripColor(message);
        received.add(plain);
        System.out.println(plain);
    }

    public boolean hasPermission(String node) { return true; }
    public String getName() { return "CONSOLE"; }
    public boolean isOp() { return true; }
    public List<String> received() { return received; }
}
