/*
 * A login window that keeps the callback LoginWindowManager hands it. A tap on its close button
 * (tag login_close_iv) closes it and reports onDisMiss; its other buttons call the members of the
 * listener type that its tag is shown with.
 */
package dialog;

import android.content.Context;

import app.login.LoginDialogBase;
import callback.LoginStateCallback;

public abstract class CallbackWindow extends LoginDialogBase {
    protected LoginStateCallback callback;

    public CallbackWindow(Context context, String tagName, int layoutId) {
        super(context, tagName, layoutId);
    }

    @Override
    public void setStateCallback(LoginStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAfterShow() {
        if (callback != null) callback.onDisMiss();
    }
}
