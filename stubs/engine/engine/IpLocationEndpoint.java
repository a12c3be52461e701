/*
 * Stand-in for the maker's IP location server, an endpoint of StandInServer. GET /iplocation answers
 * from the address the request comes from: {"code":"0000","ip":...,"country":...} when it holds a
 * location for that address, else {"code":"1001","ip":...,"msg":...}. It holds the locations it is
 * sent by POST /iplocation {"ip":...,"country":...}; an address on this machine or its local network
 * with none sent is where this server runs, in the country of its JVM (system property
 * user.country), when that is set.
 */
package engine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpLocationEndpoint implements HttpHandler {
    private final Map<String, String> countries = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject location = JsonParser.parseString(body).getAsJsonObject();
            countries.put(location.get("ip").getAsString(), location.get("country").getAsString());
            reply.addProperty("code", "0000");
        } else {
            InetAddress address = exchange.getRemoteAddress().getAddress();
            String ip = address.getHostAddress();
            String country = countries.get(ip);
            if (country == null && (address.isLoopbackAddress() || address.isSiteLocalAddress())) {
                country = System.getProperty("user.country");
            }
            reply.addProperty("ip", ip);
            if (country == null || country.isEmpty()) {
                reply.addProperty("code", "1001");
                reply.addProperty("msg", "no location for " + ip);
            } else {
                reply.addProperty("code", "0000");
                reply.addProperty("country", country);
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
