/*
 * The game's rank lists, kept by the ranklist server. A list is named by the game id, a custom
 * name, the rank property and the time section; a player's value is added to it, and the lists of
 * a game, a player's place and a page of a list (from a rank, a number of entries) are read back.
 * Requests are JSON POSTs; the server answers {"code","msg","data"}, code "0000" on success, and
 * the data goes to the callback as text.
 */
package ranklist;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.route.ranklist.IRanklistCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RanklistHelper {

    public static void queryRank(String gameId, String country, IRanklistCallback callback) {
        post("/ranklist/query", callback, "gameId", gameId, "country", country);
    }

    public static void addRankData(String gameId, String value, String userId, String country,
                                   String rankPropertyName, String customName, int timeSection,
                                   IRanklistCallback callback) {
        post("/ranklist/add", callback, "gameId", gameId, "value", value, "userId", userId,
                "country", country, "rankPropertyName", rankPropertyName, "customName", customName,
                "timeSection", timeSection);
    }

    public static void requestUserData(String gameId, String userId, String customName, int timeSection,
                                       String rankPropertyName, String country, IRanklistCallback callback) {
        post("/ranklist/user", callback, "gameId", gameId, "userId", userId, "customName", customName,
                "timeSection", timeSection, "rankPropertyName", rankPropertyName, "country", country);
    }

    public static void requestRankData(String gameId, String userId, String customName, int rank, int size,
                                       int timeSection, String rankPropertyName, String country,
                                       IRanklistCallback callback) {
        post("/ranklist/rank", callback, "gameId", gameId, "userId", userId, "customName", customName,
                "rank", rank, "size", size, "timeSection", timeSection, "rankPropertyName", rankPropertyName,
                "country", country);
    }

    private static void post(String path, IRanklistCallback callback, Object... pairs) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        StringRequest request = new StringRequest(Request.Method.POST, path, response -> {
            try {
                JSONObject answer = new JSONObject(response);
                if ("0000".equals(answer.optString("code"))) {
                    callback.onSuccess(answer.optString("data"));
                } else {
                    callback.onFail(answer.optString("code"), answer.optString("msg"));
                }
            } catch (JSONException e) {
                callback.onFail("-1", "malformed answer");
            }
        }, error -> callback.onFail("-1", String.valueOf(error.getMessage()))) {
            @Override
            public byte[] getBody() {
                return json;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        VolleySingleton.getInstance(UserApp.curApp()).getRequestQueue().add(request);
    }
}
