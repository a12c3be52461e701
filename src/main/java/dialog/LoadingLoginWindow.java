/*
 * loading_login_tag: shown while a login, logout or cancellation request runs; the provider
 * removes it when the answer comes.
 */
package dialog;

import android.app.Activity;

import app.login.LoginDialogBase;
import com.common.game.R;

public class LoadingLoginWindow extends LoginDialogBase {

    public LoadingLoginWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_loading);
    }
}
