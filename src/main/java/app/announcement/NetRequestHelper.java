/*
 * Sends form-encoded Volley requests to the announcement service and turns the encrypted replies
 * into NetResultBean objects for a ResultCallback. post turns the payload into JSON with Gson.
 * buildRequestMap then places it, through CryptoUtil.decryptPrimary, under ENCODE_DATA with an
 * optional version pair, and FormStringRequest carries that map on the shared VolleySingleton
 * queue. The success listener AES-decrypts the Base64 reply, parses it with the caller's Type and
 * checks its code. Transport errors go to the error listener as NET_ERR.
 */
package app.announcement;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtil;
import com.common.common.utils.LogUtils;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.channel.CryptoUtil;
import app.crypto.XorDecoder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetRequestHelper {

    private static final String encryptKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});

    private static String TAG = "NetUtil";

    public static class FormStringRequest extends StringRequest
    {
        /**
         * When null, getParams falls back to StringRequest's own parameters.
         */
        private HashMap<String, String> params = null;

        public FormStringRequest(int method,  String url, HashMap<String, String> hashMap,  Response.Listener<String> listener,  Response.ErrorListener errorListener)
        {
            super(method, url, listener, errorListener);
            this.params = hashMap;
            // 10-second timeout with zero retries, so a timeout reaches the error listener after a
            // single attempt.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        @Override
        protected Map<String,String> getParams() throws AuthFailureError
        {
            if (params != null) return params;
            return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption()
        {
            return true;
        }

        @Override
        public String getBizName() {
            return HostConstants.ANNOUNCEMENT.getBizName();
        }
    }

    static void log(String msg) {
        logDebug(msg);
    }

    /**
     * Converts the payload to JSON and builds the form map from it. createRequest passes
     * isLocalTest as false, so post sends the JSON text unchanged.
     */
    private static HashMap<String, String> buildParams(boolean isLocalTest, Object param, String ver, String verKey) {
        String content = new Gson().toJson(param);
        logDebug("getParams---str:" + content);
        if (isLocalTest) {
            if (content.contains("&")) {
                // The flattened form joins pairs with '&', so a value that already contains one
                // could not be split back apart.
                throw new IllegalArgumentException("\u8bf7\u6c42\u6d4b\u8bd5\u4e0d\u80fd\u5305\u542b&\u5b57\u7b26");
            }
            // Flatten the JSON object into key=value pairs joined by '&'
            StringBuffer buffer = new StringBuffer();
            // The JSON must be a flat object with string-convertible values to fit Map<String,
            // String>.
            Map<String, String> map = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {}.getType());
            for (Object key : map.keySet()) {
                buffer.append(key).append("=").append(map.get(key)).append("&");
            }
            String p = buffer.toString();
            // Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2".
            if (!p.isEmpty() && p.endsWith("&")) {
                p = p.substring(0, p.length() - 1);
            }
            content = p;
        }
        logDebug("" + content);
        return buildRequestMap(content, ver, verKey);
    }

    /**
     * Builds the listener that turns one reply into exactly one callback call when parsing
     * succeeds. Codes "200", "0" and "0000" count as success; for example a body
     * {"code":"500","msg":"x"} ends in onFailed("500", "x"). An empty decryption or a null bean
     * ends in SERVER_ERR.
     */
    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(Type typeOfT, ResultCallback<T> resultCallback, String url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" \u51fa\u53c2response:" + response);
                // An empty result here skips parsing and falls through to the SERVER_ERR report
                // below.
                String decrypt = AesUtil.decryptBase64(response, XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "0000000000000000");
                log("" + url);
                log("" + decrypt);
                if (resultCallback != null) {
                    if (!TextUtils.isEmpty(decrypt)) {
                        NetResultBean netResultBean = new Gson().fromJson(decrypt, typeOfT);
                        // Anything other than the three accepted codes, or a body that parses to
                        // null, counts as a failure.
                        if (netResultBean == null || !("200".equals(netResultBean.getCode()) || "0".equals(netResultBean.getCode()) || "0000".equals(netResultBean.getCode()))) {
                            if (netResultBean != null) {
                                resultCallback.onFailed(netResultBean.getCode(), netResultBean.getMsg());
                                return;
                            } else {
                                resultCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                                return;
                            }
                        }
                        // The cast is unchecked, so the Type passed to post must describe T, or
                        // the mismatch surfaces in the caller's callback.
                        resultCallback.onSuccess((T) netResultBean);
                        return;
                    }
                    resultCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                }
            }
        };
    }

    private static void addRequest(FormStringRequest formStringRequest) {
        // Every request goes through one queue, obtained from VolleySingleton with the application
        // context.
        getRequestQueue().add(formStringRequest);
    }

    private static RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
    }

    private static HashMap<String, String> buildRequestMap(String content, String ver, String verKey) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The version pair is added only when both ver and verKey are non-empty; ver "3" with
        // verKey "v" adds v=3.
        if (!(TextUtils.isEmpty(ver) || TextUtils.isEmpty(verKey))) {
            hashMap.put(verKey, ver);
        }
        // ENCODE_DATA is the only payload field; it carries the content after
        // CryptoUtil.decryptPrimary.
        hashMap.put("ENCODE_DATA", CryptoUtil.decryptPrimary(content));
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(hashMap.toString());
        logDebug(sb.toString());
        return hashMap;
    }

    private static void logDebug(String msg) {
        LogUtils.log("COM-AnnouncementProvider", TAG + "-" + msg);
    }

    /**
     * Every Volley failure becomes NET_ERR, whatever its cause. The URL and the error text are
     * logged only when an error object arrives.
     */
    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(ResultCallback<T> callback, String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (volleyError != null) {
                    log("" + url);
                    log("" + volleyError.toString());
                }
            }
        };
    }

    public static <T extends NetResultBean> void post(Object data, String domain, String uri, Type clz, String ver, String verKey, ResultCallback<T> callback) {
        addRequest(createRequest(data, domain, uri, Request.Method.POST, clz, ver, verKey, callback));
    }

    private static <T extends NetResultBean> FormStringRequest createRequest(Object params, String domain, String uri, int method, Type clz, String ver, String verKey, ResultCallback<T> callback) {
        // joinUrl is evaluated three times with the same arguments, once for the request and once
        // for each listener's log.
        return new FormStringRequest(method, joinUrl(domain, uri), buildParams(false, params, ver, verKey), createSuccessListener(clz, callback, joinUrl(domain, uri)), createErrorListener(callback, joinUrl(domain, uri)));
    }

    private static String joinUrl(String domain, String uri) {
        return domain + uri;
    }
}
