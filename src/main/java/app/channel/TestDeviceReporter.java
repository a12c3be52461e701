/*
 * Sends a one-time registration of this device to a remote endpoint when logging is enabled,
 * carrying a user identifier, device ID, device info, package name and OAID. reportTestDevice
 * gathers the parameters and checks a stored flag. postRequest joins them into a key=value string,
 * transforms it through the app environment's jniCall, posts it with Volley, then decrypts and
 * parses the reply. The flag is set only from the success callback, so a failed or unanswered
 * request is tried again on the next call.
 */
package app.channel;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.UserAppEnv;
import com.common.common.utils.AesUtil;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.NetResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.crypto.XorDecoder;
import paycore.PayConfig;
import paycore.ResultCallback;

public class TestDeviceReporter {

    /**
     * Decodes Base64, decrypts the bytes with AesUtil and reads them as UTF-8; any failure is
     * logged and yields null.
     */
    private static String decodeBase64Utf8(String base64String) {
        try {
            byte[] encryptedBytes = AesUtil.decodeBase64(base64String);
            byte[] decryptedBytes = AesUtil.decryptBytes(encryptedBytes, "", "");
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            LogUtils.logError("TestDevice", "Base64 decode failed " + e);
            return null;
        }
    }

    private static final String reportPath = XorDecoder.decodeXor(

            new byte[]{},
            new byte[]{}
    );

    private static final String testFlagKey = XorDecoder.decodeXor(

            new byte[]{},
            new byte[]{}
    );

    public static void reportTestDevice() {
        boolean errorDevice = false;
        int sdk = Build.VERSION.SDK_INT;
        // API levels 21 and 22 are excluded from reporting.
        if (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.LOLLIPOP_MR1) {
            errorDevice = true;
        }
        boolean check = LogUtils.isLogEnabled() && !errorDevice;
        LogUtils.log("TestDevice", "COMLogger.isShowLog():" + LogUtils.isLogEnabled() + ",errorDevice:" + errorDevice + ",check:" + check);
        if (check) {
            LogUtils.log("TestDevice", "test device");
            // A true flag means an earlier request succeeded, so nothing is sent again.
            boolean reported = SharedPreferencesUtil.getInstance().getBoolean(null, XorDecoder.decodeXor(

                    new byte[]{},
                    new byte[]{}), false);
            if (reported) {
                LogUtils.log("TestDevice", "test device already report");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            // The user identifier depends on the app type: a union ID for SDK builds, otherwise
            // the pay user ID, each under its own key.
            if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
                params.put(XorDecoder.decodeXor(
                        new byte[]{},
                        new byte[]{}
                ), UnionIdHelper.getUnionId(UserAppHelper.getApplication()));
            } else {
                params.put(XorDecoder.decodeXor(
                        new byte[]{},
                        new byte[]{}
                ), PayConfig.getUserId(UserAppHelper.getApplication()));
            }
            params.put("deviceId", DevicesUtils.getUserDeviceId(false));
            params.put("", DevicesUtils.getDeviceInfo(UserAppHelper.getApplication()));
            params.put("pkg", UserAppHelper.getApplication().getPackageName());
            params.put("oaid", DevicesUtils.getOaid());
            // The type token lets postRequest parse the reply as NetResultBean, and the callback
            // marks the device reported on success.
            postRequest(params, getTestBaseUrl() + reportPath, 1, new TypeToken<NetResultBean>() {
            }.getType(), new ResultCallback<NetResultBean>() {
                @Override
                public void onSuccess(NetResultBean result) {
                    LogUtils.log("TestDevice", "onSuccess");
                    SharedPreferencesUtil.getInstance().setBoolean(XorDecoder.decodeXor(

                            new byte[]{},
                            new byte[]{}), true);
                }

                @Override
                public void onFailed(String code, String msg) {
                    LogUtils.log("TestDevice", "onFailed");
                }
            });
        }
    }

    /**
     * The request goes to getTestBaseUrl() plus reportPath; type directs Gson's parsing of the
     * decrypted reply.
     */
    private static <T extends NetResultBean> void postRequest(Map<String, Object> params, String path, int jniEncodeType, Type type, ResultCallback callBack) {
        LogUtils.log("TestDevice", "" + path + "" + params);
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue()
                .add(new StringRequest(Request.Method.POST, getTestBaseUrl() + reportPath, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logMessage(" 出参response:" + response);
                        // An empty reply is ignored and no callback runs.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String decryptedString = AesUtil.decryptBase64(response,
                                        XorDecoder.decodeXor(
                                                new byte[]{},
                                                new byte[]{}
                                        ),
                                        "0000000000000000");
                                LogUtils.logMessage("" + decryptedString);
                                NetResultBean commonResponse = new Gson().fromJson(decryptedString, type);
                                // Codes "0" and "0000" both count as success; any other code goes
                                // to onFailed with the server's code and message, and a null parse
                                // result to onFailed with "-100".
                                if (commonResponse != null && (TextUtils.equals("0", commonResponse.getCode())
                                        || TextUtils.equals("0000", commonResponse.getCode()))) {
                                    callBack.onSuccess(commonResponse);
                                } else {
                                    if (commonResponse != null) {
                                        callBack.onFailed(commonResponse.getCode(), commonResponse.getMsg());
                                    } else {
                                        callBack.onFailed("-100", "request net fail!");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged, so neither callback runs and the
                        // reported flag stays unset.
                        LogUtils.logMessage("request fail...>" + error.getMessage());
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins every entry as key=value separated by & in the map's iteration
                        // order, then drops the trailing &, e.g. "pkg=a&deviceId=b".
                        for (Object key : params.keySet()) {
                            stringBuilder.append(key).append("=").append(params.get(key)).append("&");
                        }
                        String paramsStr = stringBuilder.toString();
                        if (paramsStr.endsWith("&")) {
                            paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
                        }

                        map.put("pver", "2.1");
                        // The joined string goes through jniCall with selector "3" and then
                        // CommonUtils.encode; the form carries only ENCODE_DATA and pver.
                        String data = UserAppEnv.getAppEnv().jniCall("3", paramsStr);
                        map.put("ENCODE_DATA", CommonUtils.encode(data));
                        return map;
                    }

                    @Override
                    public String getBizName() {
                        return "";
                    }
                });
    }

    /**
     * Returns null when decryption fails, since decodeBase64Utf8 returns null on error.
     */
    private static String getTestBaseUrl() {
        String url = decodeBase64Utf8("");
        LogUtils.log("TestDevice", "COMPayUtil---getTestBaseUrl:" + url);
        return url;
    }
}
