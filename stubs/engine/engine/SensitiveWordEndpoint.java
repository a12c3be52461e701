/*
 * Stand-in for the maker's sensitive-word service, an endpoint of StandInServer. POST
 * /sensitive/words with a JSON array of words sets the list it checks against (answered
 * {"code":"0000","count":n}); POST /sensitive/check with {"type","text","scene"} answers
 * {"code":"0000","pass":true|false,"words":[...]}, the listed words that the text contains,
 * ignoring case.
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensitiveWordEndpoint implements HttpHandler {
    private final List<String> words = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0000");
        if (exchange.getRequestURI().getPath().endsWith("/words")) {
            words.clear();
            for (JsonElement word : JsonParser.parseString(body).getAsJsonArray()) {
                words.add(word.getAsString().toLowerCase(Locale.ROOT));
            }
            reply.addProperty("count", words.size());
        } else {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String text = request.has("text") ? request.get("text").getAsString().toLowerCase(Locale.ROOT) : "";
            JsonArray found = new JsonArray();
            for (String word : words) {
                if (text.contains(word)) {
                    found.add(word);
                }
            }
            reply.addProperty("pass", found.size() == 0);
            reply.add("words", found);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
