/*
 * Stand-in for the maker's feedback server, an endpoint of StandInServer: POST /feedback with a JSON
 * object stores and prints it and answers {"code":"0000","id":n}; GET /feedback lists what it holds.
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FeedbackEndpoint implements HttpHandler {
    private final JsonArray received = new JsonArray();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject feedback = JsonParser.parseString(body).getAsJsonObject();
            received.add(feedback);
            System.out.println("[Feedback] " + feedback);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0000");
            reply.addProperty("id", received.size());
            answer = reply.toString();
        } else {
            answer = received.toString();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
