/*
 * Uploads the game's log file: the file at the given path is sent, with its tag, to the statistics
 * server as the event "game_log" (properties tag, path, log); when the server has taken it, the
 * game hears that its log was uploaded.
 */
package features;

import app.callback2.GameCallbackHelper;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GameLogHelper {
    private static final String TAG = "GameLogHelper";

    public static void setLogPath(String path, String tag) {
        final byte[] body;
        try {
            JSONObject properties = new JSONObject().put("tag", tag).put("path", path)
                    .put("log", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            JSONObject event = new JSONObject().put("name", "game_log").put("properties", properties)
                    .put("time", System.currentTimeMillis());
            body = new JSONObject().put("events", new JSONArray().put(event)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e(TAG, "game log not read: " + path + " " + e.getMessage());
            return;
        }
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(new StringRequest(Request.Method.POST,
                "/statistics/events",
                response -> GameCallbackHelper.getInstance().onGameLogUploadSuccess(),
                error -> LogUtils.e(TAG, "game log not sent: " + error.getMessage())) {
            @Override
            public String getBizName() {
                return "statistics";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }
        });
    }
}
