/*
 * Stand-in for the maker's zip server, an endpoint of StandInServer: PUT or POST /zip/<path> stores
 * the body as the file at that path; GET /zip/<path> gives it back, or 404 when none was stored.
 */
package engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZipEndpoint implements HttpHandler {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out = new byte[0];
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            if (files.containsKey(path)) {
                out = files.get(path);
            } else {
                status = 404;
            }
        } else {
            files.put(path, body);
            System.out.println("[Zip] stored " + path + " (" + body.length + " bytes)");
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
