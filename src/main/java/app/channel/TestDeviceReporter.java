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
import com.common.common.UserAppEnv;
import com.common.common.net.NetCallback;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TestDeviceReporter {

    private static String decodeBase64Utf8(String base64String) {
        try {
            byte[] encryptedBytes = RandomUtil.decodeBase64(base64String);
            byte[] decryptedBytes = AesCipher.decrypt(encryptedBytes);
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            Logger2.logError("TestDevice", "Base64 decode failed", e);
            return null;
        }
    }

    private static final String reportPath = StringCrypto.ByteDecoder.decode(

            new byte[]{},
            new byte[]{}
    );

    private static final String testFlagKey = StringCrypto.ByteDecoder.decode(

            new byte[]{},
            new byte[]{}
    );

    public static void reportTestDevice() {
        boolean errorDevice = false;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk == 21 || sdk == 22) {
            errorDevice = true;
        }
        boolean check = Logger2.isShowLog() && !errorDevice;
        Logger2.log("TestDevice", "COMLogger.isShowLog():" + Logger2.isShowLog() + ",errorDevice:" + errorDevice + ",check:" + check);
        if (check) {
            Logger2.log("TestDevice", "test device");
            boolean reported = SharedPreferencesUtil.getInstance().getBoolean(StringCrypto.ByteDecoder.decode(

                    new byte[]{},
                    new byte[]{}), false);
            if (reported) {
                Logger2.log("TestDevice", "test device already report");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            if (AppType.SDK.equals(AppConfig.ActivityTracker.getAppType())) {
                params.put(StringCrypto.ByteDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), UnionIdHelper.getUnionId(AppConfig.ActivityTracker.getContext()));
            } else {
                params.put(StringCrypto.ByteDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), AppConfig.ActivityTracker.getUserId());
            }
            params.put("deviceId", AppConfig.ActivityTracker.getDeviceId(false));
            params.put("", AppConfig.ActivityTracker.getAppInfo(AppConfig.ActivityTracker.getContext()));
            params.put("pkg", AppConfig.ActivityTracker.getContext().getPackageName());
            params.put("oaid", DevicesUtils.getOaid());
            postRequest(params, getTestBaseUrl() + reportPath, 1, new TypeToken<ResponseModel.CommonResponse>() {
            }.getType(), new NetCallback<ResponseModel.CommonResponse>() {
                @Override
                public void onSuccess(ResponseModel.CommonResponse result) {
                    Logger2.log("TestDevice", "onSuccess");
                    SharedPreferencesUtil.getInstance().setBoolean(StringCrypto.ByteDecoder.decode(

                            new byte[]{},
                            new byte[]{}), true);
                }

                @Override
                public void onFailed(String code, String msg) {
                    Logger2.log("TestDevice", "onFailed");
                }
            });
        }
    }

    private static <T extends ResponseModel.CommonResponse> void postRequest(Map<String, Object> params, String path, int jniEncodeType, Type type, NetCallback callBack) {
        Logger2.log("TestDevice", "" + path + "" + params);
        VolleySingleton.getInstance(AppConfig.ActivityTracker.getContext()).getRequestQueue()
                .add(new StringRequest(Request.Method.POST, getTestBaseUrl() + reportPath, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger2.logMessage(" 出参response:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String decryptedString = AesCipher.decryptString(response,
                                        StringCrypto.ByteDecoder.decode(
                                                new byte[]{},
                                                new byte[]{}
                                        ),
                                        "0000000000000000");
                                Logger2.logMessage("" + decryptedString);
                                ResponseModel.CommonResponse commonResponse = new Gson().fromJson(decryptedString, type);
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
                        Logger2.logMessage("request fail...>" + error.getMessage());
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Object key : params.keySet()) {
                            stringBuilder.append(key).append("=").append(params.get(key)).append("&");
                        }
                        String paramsStr = stringBuilder.toString();
                        if (paramsStr.endsWith("&")) {
                            paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
                        }

                        map.put("2.1", "pver");
                        String data = UserAppEnv.getAppEnv().jniCall("3", paramsStr);
                        map.put("ENCODE_DATA", ValueParser.encodeData(data));
                        return map;
                    }

                    @Override
                    public String getBizName() {
                        return "";
                    }
                });
    }

    private static String getTestBaseUrl() {
        String url = decodeBase64Utf8("");
        Logger2.log("TestDevice", "COMPayUtil---getTestBaseUrl:" + url);
        return url;
    }
}
