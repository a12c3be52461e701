/*
 * Answer of one request to the login server, as LoginNetUtils hands it on: serverSuccess with the
 * decrypted reply when its code is "0", userOffLine when the token is no longer live (-99), and
 * serverFail with the reply's msg and code otherwise. The key is the one the request was made for
 * (the user-data key, or "" for account requests).
 */
package callback;

import org.json.JSONObject;

public interface RequestCallback {
    void serverSuccess(JSONObject result, String key);

    void serverFail(String msg, String code, String key);

    void userOffLine(String key);
}
