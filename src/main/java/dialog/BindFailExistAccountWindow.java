/*
 * bind_fail_exist_account: the account chosen for binding already belongs to another user. Either
 * button closes the window and tells the AccountExistListener.
 */
package dialog;

import android.app.Activity;
import android.view.ViewGroup;

import callback.AccountExistListener;
import com.common.game.R;

public class BindFailExistAccountWindow extends CallbackWindow {

    public BindFailExistAccountWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_bind_exist);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        viewGroup.findViewById(R.id.com_login_bind_continue).setOnClickListener(v -> {
            dismiss();
            ((AccountExistListener) callback).onContinue();
        });
        viewGroup.findViewById(R.id.com_login_bind_switch).setOnClickListener(v -> {
            dismiss();
            ((AccountExistListener) callback).onSwitchAccount();
        });
    }
}
