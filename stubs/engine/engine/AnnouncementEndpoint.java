/*
 * Stand-in for the maker's announcement server, an endpoint of StandInServer, holding the
 * announcements it is given. POST /AnnouncementServ/announcement/set with a JSON array of
 * announcements ({"id","imgUrl",...}) sets them, answered {"code":"0000","data":n}.
 * POST /AnnouncementServ/announcement/getInfo carries a form whose ENCODE_DATA is the request JSON
 * as the native-library stand-in encodes it (URL-safe Base64), then URL-encoded. It is answered
 * {"code":"0000","msg":"ok","data":[...]} with the announcements held, or code "-10" when none are
 * held, AES encrypted and Base64 encoded as JsonEndpoint.encrypt does (the app's key is a hidden
 * string that reaches the code blank).
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AnnouncementEndpoint implements HttpHandler {
    private JsonArray announcements = new JsonArray();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().endsWith("/set")) {
            announcements = JsonParser.parseString(body).getAsJsonArray();
            JsonEndpoint.send(exchange, 200, JsonEndpoint.ok(new JsonPrimitive(announcements.size()))
                    .toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String encoded = "";
        for (String pair : body.split("&")) {
            if (pair.startsWith("ENCODE_DATA=")) {
                encoded = URLDecoder.decode(pair.substring(12), StandardCharsets.UTF_8);
            }
        }
        JsonObject request = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8)).getAsJsonObject();
        System.out.println("[Announcement] getInfo " + request);
        JsonObject reply = announcements.size() == 0 ? JsonEndpoint.fail("-10", "no announcement")
                : JsonEndpoint.ok(announcements);
        JsonEndpoint.send(exchange, 200, JsonEndpoint.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
    }
}
