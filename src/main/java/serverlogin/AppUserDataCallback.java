/*
 * Answers the game's app-server user-data actions (upload 1024, read by key 1025): 1 or 0 with the
 * key, and the value read.
 */
package serverlogin;

import com.common.game.GameCallback;

import app.listener.GameDocListener;

class AppUserDataCallback implements GameDocListener {

    @Override
    public void onUploadSuccess(String key) {
        GameCallback.onLoginUploadUserData(1, key);
    }

    @Override
    public void onUploadFail(String key) {
        GameCallback.onLoginUploadUserData(0, key);
    }

    @Override
    public void onDownloadSuccess(String key, String value) {
        GameCallback.onLoginGetUserDataByKey(1, key, value);
    }

    @Override
    public void onDownloadFail(String key) {
        GameCallback.onLoginGetUserDataByKey(0, key, "");
    }
}
