/*
 * Where the device is by its IP address: the location server answers from the address the request
 * comes from, {"code":"0000","ip":...,"country":...}, or another code with "msg" when it has no
 * location for it. The request runs on a network worker; the answer reaches the callback on the
 * main thread.
 */
package gameutil;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;

import org.json.JSONException;
import org.json.JSONObject;

public class IpLocationHelper {
    private static final IpLocationHelper instance = new IpLocationHelper();

    public interface LocationCallback {
        void onFail(String reason);

        void onSuccess(String country);
    }

    public static IpLocationHelper getInstance() {
        return instance;
    }

    public void requestLocation(final LocationCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(new StringRequest(Request.Method.GET,
                "/iplocation", response -> {
            try {
                JSONObject answer = new JSONObject(response);
                if ("0000".equals(answer.optString("code"))) {
                    String country = answer.optString("country");
                    main.post(() -> callback.onSuccess(country));
                } else {
                    String reason = answer.optString("msg");
                    main.post(() -> callback.onFail(reason));
                }
            } catch (JSONException e) {
                main.post(() -> callback.onFail("malformed answer"));
            }
        }, error -> main.post(() -> callback.onFail(String.valueOf(error.getMessage())))));
    }
}
