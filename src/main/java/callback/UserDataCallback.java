/*
 * Callback of the user-data requests: onSuccess with the key and the value the reply's data holds
 * under that key, onFail with the key when the server refuses or the token has expired.
 */
package callback;

import org.json.JSONObject;

public abstract class UserDataCallback implements RequestCallback {

    public abstract void onFail(String key);

    public abstract void onSuccess(String key, String value);

    @Override
    public void serverSuccess(JSONObject result, String key) {
        JSONObject data = result.optJSONObject("data");
        onSuccess(key, data == null ? "" : data.optString(key));
    }

    @Override
    public void serverFail(String msg, String code, String key) {
        onFail(key);
    }

    @Override
    public void userOffLine(String key) {
        onFail(key);
    }
}
