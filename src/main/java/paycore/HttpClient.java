/*
 * The pay server's requests: the parameters are posted as JSON to base url + path. post also sends
 * the API version under its parameter name, when it has one.
 */
package paycore;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.Map;

import net.NetRequest;

public class HttpClient {

    @SuppressWarnings("rawtypes")
    public static void post(Map<String, Object> params, String baseUrl, String path, Type type, String ver, String verKey,
                            ResultCallback callback) {
        if (!TextUtils.isEmpty(verKey)) {
            params.put(verKey, ver);
        }
        NetRequest.postRequest(params, baseUrl, path, type, callback);
    }

    @SuppressWarnings("rawtypes")
    public static void postSimple(Map<String, Object> params, String baseUrl, String path, Type type, ResultCallback callback) {
        NetRequest.postRequest(params, baseUrl, path, type, callback);
    }
}
