/*
 * The game's licence-number (版号) information: a dialog showing the licence page from the URL in
 * the app's settings (AppConfig BanHaoUrl) in a web view.
 */
package compliance;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.common.common.AppConfig;

public class BanHaoDialog {

    public static void showDialog(Context context) {
        WebView page = new WebView(context);
        page.loadUrl(AppConfig.getString("BanHaoUrl", ""));
        new AlertDialog.Builder(context)
                .setView(page)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
