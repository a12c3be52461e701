/*
 * The game side of user-data transfers. A fetch is a download here.
 */
package app.listener;

import callback.GameDocCallback;

public interface GameDocListener extends GameDocCallback {
    void onUploadSuccess(String key);

    void onUploadFail(String key);

    void onDownloadSuccess(String key, String value);

    void onDownloadFail(String key);

    @Override
    default void onFetchFail(String key) {
        onDownloadFail(key);
    }

    @Override
    default void onFetchSuccess(String key, String value) {
        onDownloadSuccess(key, value);
    }
}
