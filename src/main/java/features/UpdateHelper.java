/*
 * The game's update prompt: a dialog on the game screen whose yes opens this app's page in the
 * store (the market app, else the store's web page). The update entrance shows when the online
 * parameter "update_version_code" names a newer version code than this build's.
 */
package features;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.AppCommonApi;
import com.common.common.UserApp;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;
import com.common.game.R;

public class UpdateHelper {
    private static final String TAG = "UpdateHelper";

    public static void showUpdateDialog(Context context) {
        if (!(context instanceof Activity)) {
            LogUtils.e(TAG, "showUpdateDialog: no activity");
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(R.string.com_update_title)
                .setMessage(R.string.com_update_message)
                .setPositiveButton(R.string.com_update_yes, (dialog, which) -> openStore(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }

    public static void showClickDialog() {
        showUpdateDialog(ActivityStack.getInstance().getTopActivity());
    }

    public static boolean checkShowEntrance() {
        int latest = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("update_version_code"), 0);
        return latest > UserApp.getVersionCode(UserApp.curApp());
    }

    private static void openStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
