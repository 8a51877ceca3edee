// Stand-in of a Discord webhook, for this project's console start and tests: not Discord.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/**
 * Takes the posts of a webhook on a port of this machine: POST /api/webhooks/ID/TOKEN with a JSON body whose
 * "content" is a string prints that content and answers 204; a body without it answers 400; any other path 404.
 */
public final class Webhook {
    private Webhook() {
    }

    /** Starts the replacement on the port (0 takes a free one) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Webhook::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 404;
        if (exchange.getRequestURI().getPath().matches("/api/webhooks/[^/]+/[^/]+")) {
            status = 400;
            try (InputStream in = exchange.getRequestBody()) {
                // A JSON object is also YAML, so SnakeYAML reads it.
                Object body = new Yaml().load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (body instanceof Map<?, ?> map && map.get("content") instanceof String content) {
                    System.out.println("webhook message: " + content);
                    status = 204;
                }
            } catch (RuntimeException e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("webhook replacement listening on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
