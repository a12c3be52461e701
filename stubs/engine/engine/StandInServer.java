/*
 * Stand-in for the maker's servers that this program calls, on 127.0.0.1: the config server, the
 * statistics server, and the endpoint classes that the constructor adds. It holds real data: the
 * online parameters it is given, and the events it receives.
 *
 * Config: a POST whose query carries ENCODE_DATA (the request JSON, URL-safe Base64), sign (its MD5,
 * hex) and scVer gets {"code","serverTime","configVersion","requestHash","params","ab"}, Base64
 * encoded; "params" is left out when the request's requestHash matches the parameters held. A sign
 * that does not match gets code "1001". The same query without scVer is an A/B callback report,
 * answered {"code":"0000"}.
 * Statistics: POST /statistics/events with {"events":[...]} stores and prints them; GET lists them.
 * Cloud save, redeem, ranklist, feedback and zips: CloudSaveEndpoint, RedeemEndpoint,
 * RanklistEndpoint, FeedbackEndpoint, ZipEndpoint, IpLocationEndpoint, SensitiveWordEndpoint, and the
 * login server, LoginEndpoint, and the pay server, PayEndpoint. A POST to "/" without a query is a UATT request
 * (its URL is a hidden string that reaches the code blank), answered by UattEndpoint.
 */
package engine;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    private final HttpServer server;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final List<JsonObject> configRequests = new CopyOnWriteArrayList<>();
    private final UattEndpoint uatt = new UattEndpoint();
    private final LoginEndpoint login = new LoginEndpoint();
    private final PayEndpoint pay = new PayEndpoint();
    private BidEndpoint bid;
    private int configVersion = 1;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/FenriRexServ/", new CloudSaveEndpoint());
        server.createContext("/redeem/", new RedeemEndpoint());
        server.createContext("/ranklist/", new RanklistEndpoint());
        server.createContext("/feedback", new FeedbackEndpoint());
        server.createContext("/zip", new ZipEndpoint());
        server.createContext("/iplocation", new IpLocationEndpoint());
        server.createContext("/sensitive/", new SensitiveWordEndpoint());
        server.createContext("/UserPropServ/", login);
        server.createContext("/PayServer/", pay);
        server.createContext("/adimage", new AdImageEndpoint());
        server.createContext("/AnnouncementServ/", new AnnouncementEndpoint());
        server.createContext("/null", new TestDeviceEndpoint());
        server.start();
        bid = new BidEndpoint(getUrl());
        server.createContext("/bid", bid);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void putParam(String key, String value) {
        params.put(key, value);
        configVersion++;
    }

    public BidEndpoint getBid() {
        return bid;
    }

    public LoginEndpoint getLogin() {
        return login;
    }

    public PayEndpoint getPay() {
        return pay;
    }

    public List<JsonObject> getEvents() {
        return events;
    }

    public List<JsonObject> getConfigRequests() {
        return configRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String answer;
        if (path.startsWith("/statistics/events")) {
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonArray received = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("events");
                for (JsonElement event : received) {
                    JsonObject e = event.getAsJsonObject();
                    events.add(e);
                    System.out.println("[Statistics] event " + e.get("name").getAsString() + " " + e.get("properties"));
                }
                answer = "{\"code\":\"0000\"}";
            } else {
                answer = new Gson().toJson(events);
            }
        } else if (exchange.getRequestURI().getRawQuery() == null && "POST".equals(exchange.getRequestMethod())) {
            answer = uatt.answer(new String(body, StandardCharsets.UTF_8));
        } else {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            answer = Base64.getEncoder().encodeToString(config(query).getBytes(StandardCharsets.UTF_8));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String config(Map<String, String> query) {
        JsonObject response = new JsonObject();
        String json = new String(Base64.getUrlDecoder().decode(String.valueOf(query.get("ENCODE_DATA"))),
                StandardCharsets.UTF_8);
        if (!JsonEndpoint.md5(json).equalsIgnoreCase(String.valueOf(query.get("sign")))) {
            response.addProperty("code", "1001");
            return response.toString();
        }
        response.addProperty("code", "0000");
        if (query.get("scVer") == null) {
            return response.toString();
        }
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        configRequests.add(request);
        JsonObject paramsJson = new Gson().toJsonTree(new HashMap<>(params)).getAsJsonObject();
        String hash = JsonEndpoint.md5(paramsJson.toString() + configVersion);
        response.addProperty("serverTime", System.currentTimeMillis());
        response.addProperty("configVersion", String.valueOf(configVersion));
        response.add("ab", new JsonObject());
        if (!request.has("requestHash") || !hash.equals(request.get("requestHash").getAsString())) {
            response.add("params", paramsJson);
            response.addProperty("requestHash", hash);
        }
        return response.toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
