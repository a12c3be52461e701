/*
 * Stand-in for the maker's ranklist server, an endpoint of StandInServer (JsonEndpoint framing). A
 * list is named by gameId, customName, rankPropertyName and timeSection, and holds one entry a
 * userId, {"userId","value","country"}, ranked by value, highest first.
 * /ranklist/add {list names, userId, value, country}: puts the player's entry (a value that is not a
 *   number gets "1002"); data is the player's place.
 * /ranklist/user {list names, userId}: data is the player's place {"rank","count","userId",...};
 *   rank 0 when the player has no entry.
 * /ranklist/rank {list names, rank, size}: data is {"count","list"}: size entries (all when 0) from
 *   that rank on (the top when below 1), each with its rank.
 * /ranklist/query {gameId}: data is the game's lists [{"customName","rankPropertyName",
 *   "timeSection","count"}].
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RanklistEndpoint extends JsonEndpoint {
    private static final String[] LIST_NAMES = {"gameId", "customName", "rankPropertyName", "timeSection"};
    private final Map<String, Map<String, JsonObject>> lists = new LinkedHashMap<>();

    @Override
    protected JsonObject answer(String action, JsonObject request) {
        if ("query".equals(action)) {
            JsonArray found = new JsonArray();
            for (Map.Entry<String, Map<String, JsonObject>> list : lists.entrySet()) {
                String[] names = list.getKey().split("\n", -1);
                if (names[0].equals(text(request, "gameId"))) {
                    JsonObject info = new JsonObject();
                    for (int i = 1; i < names.length; i++) {
                        info.addProperty(LIST_NAMES[i], names[i]);
                    }
                    info.addProperty("count", list.getValue().size());
                    found.add(info);
                }
            }
            return ok(found);
        }
        if (!"add".equals(action) && !"user".equals(action) && !"rank".equals(action)) {
            return fail("1000", "bad request");
        }
        StringBuilder key = new StringBuilder();
        for (String name : LIST_NAMES) {
            key.append(key.length() == 0 ? "" : "\n").append(text(request, name));
        }
        Map<String, JsonObject> list = lists.getOrDefault(key.toString(), new LinkedHashMap<>());
        String userId = text(request, "userId");
        if ("add".equals(action)) {
            try {
                Double.parseDouble(text(request, "value"));
            } catch (NumberFormatException e) {
                return fail("1002", "value is not a number");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.addProperty("value", text(request, "value"));
            entry.addProperty("country", text(request, "country"));
            list.remove(userId);
            list.put(userId, entry);
            lists.put(key.toString(), list);
            System.out.println("[Ranklist] " + key.toString().replace('\n', '/') + " " + entry);
        }
        List<JsonObject> ranked = new ArrayList<>(list.values());
        ranked.sort(Comparator.comparingDouble((JsonObject e) -> Double.parseDouble(text(e, "value"))).reversed());
        if ("rank".equals(action)) {
            int from = Math.max(request.get("rank").getAsInt(), 1) - 1;
            int size = request.get("size").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = from; i < ranked.size() && (size <= 0 || i < from + size); i++) {
                page.add(placed(ranked.get(i), i + 1));
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", ranked.size());
            data.add("list", page);
            return ok(data);
        }
        JsonObject entry = list.get(userId);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("userId", userId);
        }
        JsonObject place = placed(entry, ranked.indexOf(entry) + 1);
        place.addProperty("count", ranked.size());
        return ok(place);
    }

    private static JsonObject placed(JsonObject entry, int rank) {
        JsonObject copy = entry.deepCopy();
        copy.addProperty("rank", rank);
        return copy;
    }
}
