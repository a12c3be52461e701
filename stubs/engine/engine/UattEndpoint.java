/*
 * Stand-in for the maker's attribution (UATT) server, an endpoint of StandInServer. UattManager
 * POSTs {"encodeData","sign"}: encodeData is the request JSON as the native-library stand-in
 * encodes it (URL-safe Base64), sign its MD5 (hex). The first request of a device attributes it:
 * its id, first open time, the server time and the request number are kept, and every request
 * of that device is answered {"code":"0000","data":<that record>}; a sign that does not match
 * gets {"code":"1001"}. The answer is AES/CBC encrypted and Base64 encoded: the app's key is a
 * hidden string that reaches the code blank, and AesUtil pads a blank key with '0' to 16 bytes,
 * so the key (and the IV that the code gives) is "0000000000000000".
 */
package engine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class UattEndpoint implements HttpHandler {
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] out = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public synchronized String answer(String body) {
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        String json = new String(Base64.getUrlDecoder().decode(sent.get("encodeData").getAsString()),
                StandardCharsets.UTF_8);
        JsonObject reply = new JsonObject();
        if (!JsonEndpoint.md5(json).equalsIgnoreCase(sent.get("sign").getAsString())) {
            reply.addProperty("code", "1001");
            return JsonEndpoint.encrypt(reply.toString());
        }
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        String deviceId = request.get("_dev_id").getAsString();
        JsonObject record = devices.get(deviceId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("_dev_id", deviceId);
            record.add("_fst_open_time", request.get("_fst_open_time"));
            record.addProperty("attribution_time", System.currentTimeMillis());
            record.add("request_num", request.get("total_request_num"));
            devices.put(deviceId, record);
            System.out.println("[UATT] attributed " + record);
        }
        reply.addProperty("code", "0000");
        reply.add("data", record);
        return JsonEndpoint.encrypt(reply.toString());
    }
}
