/* Stand-in for BidMachine's BidMachine: init with a source id; it succeeds on the main thread. */
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BidMachine {
    private static volatile boolean initialized;

    public static void initialize(Context context, String sourceId, final InitializationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (callback != null) {
                callback.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
