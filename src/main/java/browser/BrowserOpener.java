/*
 * Opens a link in the app that handles it, usually the browser.
 */
package browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.common.common.utils.LogUtils;

public class BrowserOpener {

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e("BrowserOpener", "no app opens " + url);
        }
    }
}
