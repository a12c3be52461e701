/*
 * login_out_tag: asks before logging out. The provider closes it once the logout has succeeded.
 */
package dialog;

import android.app.Activity;
import android.view.ViewGroup;

import callback.ConfirmCallback;
import com.common.game.R;

public class LoginOutWindow extends CallbackWindow {

    public LoginOutWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_out);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        viewGroup.findViewById(R.id.com_login_out_confirm).setOnClickListener(v -> ((ConfirmCallback) callback).onConfirm());
    }
}
