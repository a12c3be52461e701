/* Stand-in for Bigo Ads' BigoAdSdk: init with an app id; it succeeds on the main thread. */
package sg.bigo.ads;

import android.content.Context;

import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.StandInBigo;

public class BigoAdSdk {
    private static volatile boolean initialized;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, final InitListener listener) {
        StandInBigo.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
