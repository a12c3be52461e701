/*
 * Posts a request body (a map or a bean) as JSON to server url + path on the network layer and
 * reads the reply {"code","msg",...} into the given type. Code "0000" is success; any other code,
 * and a failed request, reach onFailed. The answer comes on the main thread.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import paycore.ResultCallback;

public class NetRequest {
    private static final String TAG = "COM-NetRequest";

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void postRequest(Object body, String url, String path, final Type type, final ResultCallback callback) {
        final Gson gson = new Gson();
        final byte[] content = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        final Handler main = new Handler(Looper.getMainLooper());
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(new StringRequest(Request.Method.POST, url + path,
                response -> main.post(() -> {
                    NetResultBean result;
                    try {
                        result = gson.fromJson(response, type);
                    } catch (RuntimeException e) {
                        result = null;
                    }
                    if (result != null && "0000".equals(result.getCode())) {
                        callback.onSuccess(result);
                    } else if (result != null) {
                        callback.onFailed(result.getCode(), result.getMsg());
                    } else {
                        callback.onFailed(ErrorCode.NET_ERR.code, "unreadable reply: " + response);
                    }
                }),
                error -> {
                    LogUtils.e(TAG, path + " failed: " + error.getMessage());
                    main.post(() -> callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg));
                }) {
            @Override
            public byte[] getBody() {
                return content;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }
        });
    }
}
