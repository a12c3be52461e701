/*
 * The page where the user withdraws the consent given to the privacy policy: opened in the browser
 * from the URL in the app's settings (AppConfig PrivacyRecallUrl); its entry is shown when that URL
 * is set.
 */
package compliance;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.AppConfig;
import com.common.common.UserAppHelper;

import browser.BrowserOpener;

public class PrivacyRecallManager {

    public static boolean isShowPrivacyRecall() {
        return !TextUtils.isEmpty(AppConfig.getString("PrivacyRecallUrl", ""));
    }

    public static void openPrivacyRecall() {
        BrowserOpener.openUrl((Activity) UserAppHelper.getInstance().getAppContext(),
                AppConfig.getString("PrivacyRecallUrl", ""));
    }
}
