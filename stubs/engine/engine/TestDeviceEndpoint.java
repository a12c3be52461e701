/*
 * Stand-in for the maker's test-device server, an endpoint of StandInServer. TestDeviceReporter POSTs
 * the form pver, ENCODE_DATA: ENCODE_DATA is the URL-encoded form of the parameters "k=v&k=v" as the
 * native-library stand-in encodes them (URL-safe Base64). Each such request registers the device: its
 * parameters are kept and printed, and the answer is {"code":"0000","msg":"registered"}, AES encrypted
 * and Base64 encoded as the app decrypts it. GET lists the registrations held.
 * The reporter's base URL is a hidden string that reaches the code blank and decodes to null, so its
 * requests go to <host>/null.
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TestDeviceEndpoint implements HttpHandler {
    private final JsonArray registered = new JsonArray();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject device = new JsonObject();
            for (String pair : form(body, "ENCODE_DATA").split("&")) {
                int eq = pair.indexOf('=');
                if (eq >= 0) {
                    device.addProperty(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            registered.add(device);
            System.out.println("[TestDevice] registered " + device);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0000");
            reply.addProperty("msg", "registered");
            answer = JsonEndpoint.encrypt(reply.toString());
        } else {
            answer = registered.toString();
        }
        JsonEndpoint.send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The decoded parameters carried in the form field. */
    private static String form(String body, String field) {
        for (String pair : body.split("&")) {
            String name = URLDecoder.decode(pair.substring(0, Math.max(pair.indexOf('='), 0)), StandardCharsets.UTF_8);
            if (field.equals(name)) {
                String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
                return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
