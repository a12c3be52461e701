/*
 * Result of a user-data upload or fetch, as GameDocProcessor reports it.
 */
package callback;

public interface GameDocCallback {
    void onUploadFail(String key);

    void onUploadSuccess(String key);

    void onFetchFail(String key);

    void onFetchSuccess(String key, String value);
}
