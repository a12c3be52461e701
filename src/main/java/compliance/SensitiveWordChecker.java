/*
 * Checks a text the game sends (its type, the text and the scene where it is used) for sensitive
 * words at the sensitive-word server (/sensitive/check on the network layer's host), as JSON
 * {"type","text","scene"}. The server's answer reaches the callback on the main thread as it
 * came; a failed request reaches it as "".
 */
package compliance;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SensitiveWordChecker {

    public interface Callback {
        void onResult(String result);
    }

    public static void checkSensitiveInfo(int type, String info, String scene, final Callback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("text", info);
            json.put("scene", scene);
        } catch (JSONException e) {
            LogUtils.e("SensitiveWordChecker", e.getMessage());
        }
        final byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        final Handler main = new Handler(Looper.getMainLooper());
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(new StringRequest(Request.Method.POST,
                "/sensitive/check", response -> main.post(() -> callback.onResult(response)),
                error -> {
                    LogUtils.e("SensitiveWordChecker", "check failed: " + error.getMessage());
                    main.post(() -> callback.onResult(""));
                }) {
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
