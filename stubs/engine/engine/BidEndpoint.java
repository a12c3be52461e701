/*
 * Stand-in for the maker's server-side bidding (S2S) server, an endpoint of StandInServer. POST
 * /bid with a bid request (the JSON of bidding.BidRequest) answers one bid: the price is the
 * system property bid.price (default 1.0) or the request's floor when that is higher, the payload
 * names the placement and the token, and the win, loss and billing notices come back to /bid/win,
 * /bid/loss and /bid/bill, which answer 200 and are counted in getNotices.
 */
package engine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BidEndpoint implements HttpHandler {
    private final String base;
    private final List<String> notices = new CopyOnWriteArrayList<>();

    BidEndpoint(String base) {
        this.base = base;
    }

    public List<String> getNotices() {
        return notices;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        if (path.equals("/bid")) {
            JsonObject request = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            double floor = request.has("bidFloor") ? request.get("bidFloor").getAsDouble() : 0;
            double price = Math.max(floor, Double.parseDouble(System.getProperty("bid.price", "1.0")));
            String placement = request.has("placementId") ? request.get("placementId").getAsString() : "";
            String token = request.has("token") ? request.get("token").getAsString() : "";
            reply.addProperty("bidId", "bid-" + notices.size() + "-" + System.nanoTime());
            reply.addProperty("payLoad", "bid:" + placement + ":" + token);
            reply.addProperty("price", price);
            reply.addProperty("nurl", base + "/bid/win?p=" + placement);
            reply.addProperty("lurl", base + "/bid/loss?p=" + placement);
            reply.addProperty("burl", base + "/bid/bill?p=" + placement);
        } else {
            notices.add(path + "?" + exchange.getRequestURI().getQuery());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
