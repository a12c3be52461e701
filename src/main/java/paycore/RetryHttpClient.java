/*
 * Pay-server requests that are sent again, a second apart, while they fail, at most maxRetry more
 * times; the last failure reaches the callback.
 */
package paycore;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Type;
import java.util.Map;

public class RetryHttpClient {
    private static final RetryHttpClient instance = new RetryHttpClient();
    /**
     * A handler on the main looper runs the delayed retries, so each new attempt starts on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RetryHttpClient getInstance() {
        return instance;
    }

    /**
     * Each failure schedules a fresh call with maxRetry reduced by one. For example, maxRetry 2
     * allows up to three requests, and only the third failure's code and message reach the caller.
     * With maxRetry zero or less, the first failure goes straight through.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void postWithRetry(final Map<String, Object> params, final String baseUrl, final String path, final Type type,
                              final String ver, final String verKey, final int maxRetry, final ResultCallback callback) {
        // The caller's callback is wrapped, so a success passes straight on and a failure first
        // checks whether a retry is left.
        HttpClient.post(params, baseUrl, path, type, ver, verKey, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (maxRetry > 0) {
                    main.postDelayed(() -> postWithRetry(params, baseUrl, path, type, ver, verKey, maxRetry - 1, callback), 1000);
                } else {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public void sendWithRetry(Map<String, Object> params, String baseUrl, String path, Type type, String ver, String verKey,
                              int maxRetry, ResultCallback callback) {
        // This hands the call on to postWithRetry unchanged.
        postWithRetry(params, baseUrl, path, type, ver, verKey, maxRetry, callback);
    }
}
