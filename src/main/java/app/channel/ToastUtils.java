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

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showLong(String msg) {
        show2(null, msg, true);
    }

    public void showLong(Context contex, String msg) {
        show2(contex, msg, true);
    }

    public void show2(Context contex, String msg, boolean longoptions) {
        if (contex == null) {
            return;
        }

        Toast.makeText(contex, msg, longoptions ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showShort(String msg) {
        show2(UserAppHelper.getApplication(), msg, false);
    }

    public void showOnUiThread(final Context context, final String msg, final boolean longoptions) {
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            LogUtils.log("COM-ToastUtils", "");
            return;
        }

        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show2(context, msg, longoptions);
            }
        });
    }

    public void showWithDuration(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }

        Toast.makeText(context, msg, duration).show();
    }

    public void showShort(Context context, String msg) {
        show2(context, msg, false);
    }

}
