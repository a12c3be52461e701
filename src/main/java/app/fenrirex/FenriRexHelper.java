/*
 * Talks to a remote archive service to fetch, upload and delete data saved under a key, and
 * reports each outcome through a callback instead of a return value. Each public method builds a
 * parameter map holding the key and device identity, then sends it in a Volley POST. That
 * request's getParams serializes the map to JSON, passes it through a native call and an encoding
 * step, and sends the result as one form field. Server replies are Base64 AES-decrypted, parsed as
 * JSON and judged by their code field. A successful fetch hands off to downloadFile, which pulls
 * the stored content from the returned URL and URL-decodes it, reversing the URL-encoding done
 * before upload.
 */
package app.fenrirex;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtil;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.XorDecoder;

public class FenriRexHelper {

    private static final String decryptKey
            = XorDecoder.decodeXor(new byte[]{}, new byte[]{});

    /**
     * Fetches the archive stored under dataKey in two steps: a POST asks the service for a
     * download URL, then downloadFile fetches the content. The callback gets result 1 with empty
     * content when nothing is stored (code 0000 with no URL, or code -10). It gets result 1 with
     * the content after a good download, and result 0 in every other case.
     */
    public static void getFenriRex(final String dataKey, final ArchiveDataCallback callback) {
        // The map is filled now but read only later, when Volley calls getParams to build the
        // body, so the identity values are the ones current at call time.
        Map<String, String> params = new HashMap<>();
        params.put("dataKey", dataKey);
        params.put("", UserAppHelper.getUuid());
        params.put("deviceId", DevicesUtils.getDeviceId());
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://archive.example:8637/FenriRexServ/device/getData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null body is reported as an interface failure, not a parse
                        // failure. This includes the null that parseNetworkResponse delivers when
                        // it cannot decode the bytes.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // Any exception from decryption or JSON parsing falls to the catch
                                // and is reported as an unknown failure. This includes the
                                // exception thrown when the reply has no data object.
                                String result = AesUtil.decryptBase64(response,
                                        XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "0000000000000000");
                                log("get cloud archive：" + result);
                                JSONObject resObj = new JSONObject(result);
                                if (resObj.has("code")) {
                                    // In the download branch no callback fires here, because
                                    // downloadFile reports the final outcome itself.
                                    if (TextUtils.equals("0000", resObj.optString("code"))) {
                                        JSONObject dataObj = resObj.optJSONObject("data");
                                        String downloadUrl = dataObj.optString("downloadUrl");
                                        if (TextUtils.isEmpty(downloadUrl)) {
                                            callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                                        } else {
                                            downloadFile(dataKey, downloadUrl, callback);
                                        }
                                    } else if (TextUtils.equals("-10", resObj.optString("code"))) {
                                        callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                                    } else {
                                        callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                                    }
                                } else {
                                    callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                            }
                        } else {
                            callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, timeouts and HTTP error statuses reported by Volley all map to
                // the same interface-failure result.
                callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                log("get cloud archive fail ：" + error.getMessage());
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.FENRIREX.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Gson gson = new Gson();
                String json = gson.toJson(params);

                map.put("", "1.1");
                String encodeData = UserAppEnv.getAppEnv().jniCall("3", json);
                encodeData = CommonUtils.encode(encodeData);
                map.put("ENCODE_DATA", encodeData);
                log("get cloud archive params = ：" + json);
                return map;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Enqueuing returns at once; every callback path above runs later, when Volley delivers
        // the reply or error.
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    /**
     * Uploads jsonStr under dataKey and reports 1 only when the decrypted reply carries code 0000.
     * Every other path reports 0, including empty replies, parse errors and network errors.
     */
    public static void uploadFenriRex(final String dataKey, final String jsonStr, final ArchiveStatusCallback callback) {
        Map<String, String> params = new HashMap<>();
        String encodeStr = jsonStr;
        try {
            // This URL-encoding pairs with the URL-decoding in downloadFile. For example, "a b&c"
            // is sent as "a+b%26c" and later read back as "a b&c". If encoding throws, the raw
            // string is sent instead.
            encodeStr = URLEncoder.encode(jsonStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("dataKey", dataKey);
        params.put("", encodeStr);
        params.put("", UserAppHelper.getUuid());
        params.put("deviceId", DevicesUtils.getDeviceId());
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://archive.example:8637/FenriRexServ/device/reportData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String result = AesUtil.decryptBase64(response,
                                        XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "0000000000000000");
                                log("upload cloud archive result ：" + result);
                                JSONObject resObj = new JSONObject(result);
                                if (resObj.has("code") && TextUtils.equals("0000", resObj.optString("code"))) {
                                    callback.onResult(1, "upload cloud archive success", dataKey);
                                } else {
                                    callback.onResult(0, "upload cloud archive fail", dataKey);
                                }
                                // Returning here skips the shared failure call below, so each
                                // reply fires exactly one callback. Reaching the line below means
                                // the reply was empty or parsing threw.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onResult(0, "upload cloud archive fail", dataKey);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("upload cloud archive fail...>" + error.getMessage());
                callback.onResult(0, "upload cloud archive fail", dataKey);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.FENRIREX.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Gson gson = new Gson();
                String json = gson.toJson(params);

                map.put("", "1.1");
                String encodeData = UserAppEnv.getAppEnv().jniCall("3", json);
                encodeData = CommonUtils.encode(encodeData);
                map.put("ENCODE_DATA", encodeData);
                log("upload cloud archive params = ：" + json);
                return map;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    /**
     * Deletes the archive for dataKey, using the same request shape and the same result rules as
     * uploadFenriRex.
     */
    public static void deleteFenriRex(final String dataKey, final ArchiveStatusCallback callback) {
        Map<String, String> params = new HashMap<>();
        // An empty or null key leaves out the dataKeys field entirely, so the request carries only
        // the device identity fields.
        if (!TextUtils.isEmpty(dataKey)) {
            params.put("dataKeys", dataKey);
        }
        params.put("", UserAppHelper.getUuid());
        params.put("deviceId", DevicesUtils.getDeviceId());
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://archive.example:8637/FenriRexServ/device/delData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String result = AesUtil.decryptBase64(response,
                                        XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "0000000000000000");
                                log("delete cloud archive result ：" + result);
                                JSONObject resObj = new JSONObject(result);
                                if (resObj.has("code") && TextUtils.equals("0000", resObj.optString("code"))) {
                                    callback.onResult(1, "delete cloud archive success", dataKey);
                                } else {
                                    callback.onResult(0, "delete cloud archive fail", dataKey);
                                }
                                // As in the upload listener, this return keeps the failure call
                                // below from firing a second callback.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onResult(0, "delete cloud archive fail", dataKey);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("delete cloud archive fail...>" + error.getMessage());
                callback.onResult(0, "delete cloud archive fail", dataKey);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.FENRIREX.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Gson gson = new Gson();
                String json = gson.toJson(params);

                map.put("", "1.1");
                String encodeData = UserAppEnv.getAppEnv().jniCall("3", json);
                encodeData = CommonUtils.encode(encodeData);
                map.put("ENCODE_DATA", encodeData);
                log("delete cloud archive params = ：" + json);
                return map;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    /**
     * Performs a plain GET of the download URL and hands the body to the same ArchiveDataCallback
     * that started the fetch, so a fetch that reaches here ends with one callback. It uses a raw
     * byte request so that it can decode the bytes itself in deliverResponse.
     */
    private static void downloadFile(final String datakey, final String url,
                                     final ArchiveDataCallback callback) {
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET,
                "" + url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The status stays 0 when Volley has no HTTP response, such as on a timeout or
                // connection failure. It is only logged; the callback gets the same failure text
                // either way.
                int code = 0;
                if (error != null && error.networkResponse != null) {
                    code = error.networkResponse.statusCode;
                }
                callback.onResult(0, "get cloud archive fail, reason：download file fail", datakey, "");
                log("download file fail ：status code ：" + code);
            }
        }) {

            @Override
            public String getBizName() {
                return HostConstants.CDN_ARCHIVE.getBizName();
            }

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
                // Passes the bytes through unchanged. Text decoding is deferred to deliverResponse
                // so that failures there can still be reported through the callback.
                return Response.success(networkResponse.data, HttpHeaderParser.parseCacheHeaders(networkResponse));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                String contentStr;
                try {
                    contentStr = new String(response, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onResult(0, "get cloud archive fail, reason：download file fail", datakey, "");
                    return;
                }
                // A URL-decoding failure, such as a malformed escape like "%zz", is only logged,
                // and the undecoded text is still delivered as a success.
                try {
                    contentStr = URLDecoder.decode(contentStr, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                log("download file content：" + contentStr);
                callback.onResult(1, "get cloud archive success", datakey, contentStr);
            }
        };
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    /**
     * Package-private logging entry point; each message is forwarded to logInfo under the
     * FenriRexHelper tag.
     */
    static void log(String message) {
        logInfo(message);
    }

    private static void logInfo(String message) {
        LogUtils.log("FenriRexHelper", message);
    }

    /**
     * result is 1 for success, including success with no stored data, and 0 for failure.
     * fileContent is empty except after a successful download, when it holds the decoded text.
     */
    public interface ArchiveDataCallback {
        void onResult(int result, String reason, String archiveKey, String fileContent);
    }

    /**
     * result is 1 for success and 0 for failure; archiveKey echoes the key passed to the upload or
     * delete call.
     */
    public interface ArchiveStatusCallback {
        void onResult(int result, String reason, String archiveKey);
    }
}
