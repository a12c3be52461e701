/*
 * The user's consent as a consent platform saved it, in the IAB TCF v2 keys of the app's default
 * preferences: whether GDPR applies, and the consent given for purpose 1 (storing and reading data)
 * and purposes 3 and 4 (personalised ads).
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.common.common.UserApp;

public class ConsentHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static boolean purpose(Context context, int number) {
        String consents = prefs(context).getString("IABTCF_PurposeConsents", "");
        return consents.length() >= number && consents.charAt(number - 1) == '1';
    }

    public static boolean isTcfApplicable() {
        return prefs(UserApp.curApp()).contains("IABTCF_TCString");
    }

    public static boolean isInEea() {
        return prefs(UserApp.curApp()).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    public static boolean hasConsentForDataUsage(Context context) {
        return purpose(context, 1);
    }

    public static boolean hasConsentForAdsPersonalization(Context context) {
        return purpose(context, 3) && purpose(context, 4);
    }
}
