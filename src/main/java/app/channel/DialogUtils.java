/*
 * Shows alert dialogs from a lazily created singleton. showDialogOnActivity checks that the
 * context is a live Activity and then builds the dialog on that Activity's UI thread through
 * showAlertDialog. showMessageDialog builds a simpler one-button dialog directly on the calling
 * thread.
 */
package app.channel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

public class DialogUtils {
    private static DialogUtils instance;

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void showDialogOnActivity(final Context context, final String title, final String message, String gotoString,
                              final DialogInterface.OnClickListener gotoListener,
                              final DialogInterface.OnClickListener cancelListener) {
        // The dialog needs an Activity that is not finishing; a null context, a non-Activity
        // context or a finishing Activity is dropped after a debug log.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            LogUtils.debug("COM-MessageUtils", "");
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlertDialog(context, title, message, gotoString, gotoListener, cancelListener);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showAlertDialog(final Context context, String title, String message, String gotoString,
                         final DialogInterface.OnClickListener gotoListener,
                         final DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder;
        // On API 21 and above the material light alert theme is applied; older versions use the
        // builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message) && message != null) {
            builder.setMessage(message);
        }
        // The dialog is not cancelable, so back presses and outside taps do not close it; the user
        // must use a button.
        builder.setCancelable(false);
        // The positive button appears only when there is a non-empty message and a listener. The
        // neutral cancel button is always added, with its label taken from R.string.cancel through
        // the app context, and it closes the dialog even when cancelListener is null.
        if (!TextUtils.isEmpty(message) && gotoListener != null) {
            builder.setPositiveButton(gotoString, gotoListener);
        }
        builder.setNeutralButton(
                UserAppHelper.getInstance().getAppContext().getString(R.string.cancel), cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(title != null && title.length() > 0){
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // builder.show() creates and shows the dialog in one call. No UI-thread hop is done here,
        // so the caller must already be on the main thread.
        builder.show();
    }
}
