/*
 * Redeem codes, kept by the redeem server for this device: the codes it holds (all info), a new code
 * for a redeem info id, checking a code, and using (taking off) a code, which the server allows once.
 * Requests are JSON POSTs; the server answers {"code","msg","data"}, code "0000" on success, and
 * the data goes to the callback as text.
 */
package com.common.route.redeem;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RedeemProvider {

    public void redeemGetAllInfo(RedeemCallback callback) {
        post("/redeem/info", callback);
    }

    public void redeemGetCode(String infoId, RedeemCallback callback) {
        post("/redeem/code", callback, "infoId", infoId);
    }

    public void redeemVerifyCode(String code, RedeemCallback callback) {
        post("/redeem/verify", callback, "code", code);
    }

    public void redeemOffCode(String code, String infoId, RedeemCallback callback) {
        post("/redeem/use", callback, "code", code, "infoId", infoId);
    }

    private static void post(String path, RedeemCallback callback, String... pairs) {
        Map<String, String> body = new HashMap<>();
        body.put("deviceId", DevicesUtils.getDeviceId());
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1]);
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
