/*
 * A centered, untitled exit confirmation dialog built from com_exit_dialog. onCreate calls
 * setupViews, which sizes the window to 280 by 200 dp, sets dimming to 0.8, wires the yes button
 * to positiveListener and makes the no button cancel. positiveListener is read only in setupViews,
 * so setPositiveListener must come before the dialog is first created. LifecycleListener is told
 * when the dialog starts and stops.
 */
package app.exitdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.R;
import com.common.common.utils.AppInfoUtils;

public class ExitDialog extends Dialog {

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private View.OnClickListener positiveListener;
    private LifecycleListener lifecycleListener;

    /**
     * 初始化界面的确定和取消监听器
     */
    private void setupViews(Context context) {
        // Android requires window features to be requested before setContentView; requesting them
        // later throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.com_exit_dialog);
        this.setCancelable(true);

        final Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A fixed size, converted from dp so it looks the same on any screen density.
        attributes.width = AppInfoUtils.dpToPx(context, 280.0f);
        attributes.height = AppInfoUtils.dpToPx(context, 200.0f);

        attributes.dimAmount = 0.8f;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);

        // With no listener set, the yes button keeps no click handler at all.
        if (null != positiveListener) this.findViewById(R.id.com_exit_submityes_btn).setOnClickListener(positiveListener);

        this.findViewById(R.id.com_exit_submitno_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(true) also lets the back key cancel the dialog in the same way.
                ExitDialog.this.cancel();
            }
        });
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupViews(this.getContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Notified only after the superclass step, and skipped when no listener has been set.
        if (null != lifecycleListener) {
            lifecycleListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != lifecycleListener) {
            lifecycleListener.onStop();
        }
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public void show() {
        super.show();
    }

}
