/*
 * The terms of service and privacy policy pages, opened in the browser from the URLs in the app's
 * settings (AppConfig TermsServiceUrl and PrivacyPolicyUrl). The policy entry is shown when the
 * privacy policy URL is set.
 */
package privacy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.AppConfig;

import browser.BrowserOpener;

public class PrivacyPolicyNavigator {

    public static boolean isShowPolicy(Context context) {
        return !TextUtils.isEmpty(AppConfig.getString("PrivacyPolicyUrl", ""));
    }

    public static void gotoTermsServiceStatic(Activity activity) {
        BrowserOpener.openUrl(activity, AppConfig.getString("TermsServiceUrl", ""));
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        BrowserOpener.openUrl(activity, AppConfig.getString("PrivacyPolicyUrl", ""));
    }
}
