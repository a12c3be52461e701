/*
 * Base for login dialog windows. It inflates a layout into itself, caps its width, tags itself so
 * LoginWindowManager can find it, and wires up the close button and the keyboard shift from
 * LoginOverlayView. show attaches it centred to the current activity, while dismiss or finish
 * detaches it and removes the mask. Subclasses fill in content through onContentInflated, which
 * runs last in the constructor after the close button is bound, and can react to a close tap in
 * onAfterShow. Hidden state, the callback and the adapter are delegated to LoginWindowDefaults.
 */
package app.login;

import callback.LoginStateCallback;

import window.LoginWindow;
import window.LoginWindowDefaults;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.act.v2.ActivityStack;

import com.common.common.utils.AppInfoUtils;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.common.OnlineConfig;

import com.common.account.utils.AccountUtils;

public abstract class LoginDialogBase extends LoginOverlayView implements LoginWindow {

    /**
     * Stays -1 until the constructor sets it: 360 dp in portrait or 380 dp in landscape, converted
     * to px.
     */
    private float maxWidthPx = -1;
    private float cachedHeight = -1;

    private String logPrefix;
    public ViewGroup contentView;

    public LoginDialogBase(@NonNull Context context, String tagName, int layoutId) {
        super(context);
        // With attachToRoot true, inflate returns this view itself, so contentView is the dialog
        // and the keyboard shift and cover check act on the whole dialog.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        maxWidthPx = AppInfoUtils.dpToPx(context, isPortraitScreen() ? 360.0F : 380.0F);

        logPrefix = String.format("%s --- ", tagName);
        // The tag must equal the window tag passed in, because windows are looked up by
        // findViewWithTag.
        setTag(tagName);
        bindKeyboardListener(contentView);
        bindCloseButton();
        onContentInflated(contentView);
    }

    private void onCloseClicked(View view) {
        // Closing detaches the dialog before onAfterShow runs.
        dismiss();
        onAfterShow();
    }

    private void bindCloseButton() {
        View closeBtn = contentView.findViewWithTag("login_close_iv");
        if (closeBtn != null) {
            closeBtn.setOnClickListener(this::onCloseClicked);
        }
    }

    public void showInActivity() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Nothing is attached when there is no current activity or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            activity.addContentView(this, layoutParams);
        }
    }

    public void dismiss() {
        OnlineConfig.hideKeyboard(this);
        ViewGroup parentView = (ViewGroup) this.getParent();
        if (parentView != null)
            parentView.removeView(this);
        removeMask();
    }

    @Override
    public void finish() {
        dismiss();
    }

    public float getMaxWidth() {
        return maxWidthPx;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // Caps the width but keeps the mode. For example, a 1080 px EXACTLY spec with a 990 px cap
        // becomes 990 px EXACTLY, and Gravity.CENTER then centres the dialog.
        float curMaxWidth = getMaxWidth();
        // 宽度不超过最大宽度
        if (size > curMaxWidth) {
            size = (int) curMaxWidth;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, mode), heightMeasureSpec);
    }

    @Override
    public void show(String source) {
        this.showInActivity();
    }

    public void logDebug(String msg) {
        AccountUtils.logDebug(logPrefix + msg);
    }

    public void onAfterShow() {

    }

    public void onContentInflated(ViewGroup viewGroup) {
    }

    @Override
    public boolean isHidden() {
        return LoginWindowDefaults.isHidden(this);
    }

    @Override
    public void hide() {
        LoginWindowDefaults.hide(this);
    }

    @Override
    public void setStateCallback(LoginStateCallback callback) {
        LoginWindowDefaults.setStateCallback(this, callback);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginWindowDefaults.setLoginAdapter(this, adapter);
    }
}
