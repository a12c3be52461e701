/*
 * Cancellation_out_tag: says what deleting the account means. Its button opens the final check
 * (Cancellation_Check_tag) with the same ConfirmCallback.
 */
package dialog;

import android.app.Activity;
import android.view.ViewGroup;

import app.login.LoginWindowManager;
import com.common.game.R;

public class CancellationOutWindow extends CallbackWindow {

    public CancellationOutWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_cancellation_out);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        viewGroup.findViewById(R.id.com_login_cancellation_next).setOnClickListener(v ->
                LoginWindowManager.getInstance().showWindowWithCallback("Cancellation_Check_tag", "", callback));
    }
}
