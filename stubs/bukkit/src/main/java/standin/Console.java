// Stand-in for the Spigot server API: the console program that runs the server.
package standin;

import java.io.*;
import java.util.concurrent.*;
import org.bukkit.Server;

/** Runs the server in the working directory: 20 ticks a second, stdin lines as console commands. */
public final class Console {
    private Console() { }

    public static void main(String[] args) throws InterruptedException {
        Server server = new Server(new File("."));
        server.loadPlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException e) {
                System.out.println("Console input failed: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // This thread is the main thread: commands run on it between ticks.
        for (long next = System.nanoTime(); ; ) {
            long wait = next - System.nanoTime();
            if (wait <= 0) {
                server.tick(1);
                next += 50_000_000L;
                continue;
            }
            String line = lines.poll(wait, TimeUnit.NANOSECONDS);
            if (line == null || line.isBlank()) continue;
            System.out.println("> " + line.trim());
            if (line.trim().equals("stop")) break;
            try {
                server.dispatchCommand(server.getConsoleSender(), line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
        System.exit(0);
    }
}
