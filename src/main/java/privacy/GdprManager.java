/*
 * The game's GDPR questions, answered by the consent flow of gdpr.ConsentManager: whether the device
 * is in the EEA, the privacy options form, whether the user has consented, and a state code.
 */
package privacy;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserApp;
import com.common.route.privacy.NewGDPRDelegate;

import gdpr.ConsentManager;

public class GdprManager {

    /** False while the region is unknown (no consent info update has answered yet). */
    public static boolean isRequestLocationInEeaOrUnknown() {
        return ConsentManager.getInstance().isLocationInEur(UserApp.curApp());
    }

    public static void showGdprDialog(Context context, int requestType, String msg, NewGDPRDelegate delegate) {
        ConsentManager.getInstance().showPrivacyOptionsForm(context, requestType, msg, delegate);
    }

    public static boolean isSatisfiedGdprEngagement() {
        return ConsentManager.getInstance().isUserConsent(UserApp.curApp());
    }

    /** 0: GDPR does not apply (outside the EEA or unknown); 1: in the EEA, consented; 2: in the EEA, refused. */
    public static int getGdprStateCode(Activity activity) {
        ConsentManager manager = ConsentManager.getInstance();
        if (!manager.isLocationInEur(activity)) {
            return 0;
        }
        return manager.isUserConsent(activity) ? 1 : 2;
    }
}
