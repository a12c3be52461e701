/*
 * Part of the Bigo Ads stand-in (no Bigo class): the stand-in ad network. It serves the slot ids
 * listed in the system property bigo.units (comma-separated) and nothing else; each ad it serves
 * bids the price in the system property bigo.price (default 0.5). Callbacks run on the main
 * thread, after the call that asked.
 */
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public final class StandInBigo {
    static final String NAME = "Bigo";
    static final int NO_FILL = 1001;

    private StandInBigo() {
    }

    static boolean serves(String slotId) {
        for (String unit : System.getProperty("bigo.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(slotId)) {
                return true;
            }
        }
        return false;
    }

    static double price() {
        return Double.parseDouble(System.getProperty("bigo.price", "0.5").trim());
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
