// Stand-in of a Paper server's console, for this project's console start: not a real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the host at 20 ticks a second with the plugin jar named on the command line, playing the lines read
 * from standard input; "wait TICKS" holds the lines after it back; the end of input stops the server.
 */
public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(new File("."), true);
        host.load(new File(args[0]));
        String end = new String("end of input");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                host.server.print("standard input: " + e);
            }
            lines.add(end);
        });
        reader.setDaemon(true);
        reader.start();
        long heldUntil = 0;
        long next = System.nanoTime();
        while (true) {
            host.tick(1);
            long now = host.server.getScheduler().getCurrentTick();
            while (now >= heldUntil && !lines.isEmpty()) {
                String line = lines.poll();
                if (line == end) {
                    host.stop();
                    System.exit(0);
                }
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("wait")) {
                    heldUntil = now + Long.parseLong(words[1]);
                } else {
                    host.line(line);
                }
            }
            next += 50_000_000L;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
    }
}
