/*
 * cancellation_success_tag: the account has been deleted; its button closes it.
 */
package dialog;

import android.app.Activity;

import app.login.LoginDialogBase;
import com.common.game.R;

public class CancellationSuccessWindow extends LoginDialogBase {

    public CancellationSuccessWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_cancellation_success);
    }
}
