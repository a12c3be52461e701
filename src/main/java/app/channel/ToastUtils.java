/*
 * Wraps Android Toast display behind a lazily created single instance, with overloads that default
 * to the application context, choose a short or long duration, take a raw duration, or post the
 * toast to an Activity's UI thread.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

public class ToastUtils {
    private static ToastUtils instance;

    private ToastUtils() {

    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showLong(String msg) {
        show(UserAppHelper.getApplication(), msg, true);
    }

    public void showLong(Context context, String msg) {
        show(context, msg, true);
    }

    public void show(Context context, String msg, boolean isLong) {
        // A null context is ignored rather than passed to Toast.
        if (context == null) {
            return;
        }

        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showShort(String msg) {
        show(UserAppHelper.getApplication(), msg, false);
    }

    public void showOnUiThread(final Context context, final String msg, final boolean isLong) {
        // Only an Activity that is not finishing can host the toast; anything else is logged and
        // dropped.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            LogUtils.log("COM-ToastUtils", "");
            return;
        }

        Activity activity = (Activity) context;
        // Posting through runOnUiThread lets callers on background threads show the toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(context, msg, isLong);
            }
        });
    }

    public void showWithDuration(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }

        // duration goes to Toast.makeText unchanged.
        Toast.makeText(context, msg, duration).show();
    }

    public void showShort(Context context, String msg) {
        show(context, msg, false);
    }

}
