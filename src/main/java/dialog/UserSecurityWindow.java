/*
 * user_security_tag, the user centre: the logged-in user's id, and switch account, log out and
 * delete account for the UserCenterListener.
 */
package dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import callback.UserCenterListener;
import com.common.game.R;

import velraLin.AccountProcessor;

public class UserSecurityWindow extends CallbackWindow {

    public UserSecurityWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_user_security);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        showUserId();
        viewGroup.findViewById(R.id.com_login_user_switch).setOnClickListener(v -> ((UserCenterListener) callback).onSwitchAccount());
        viewGroup.findViewById(R.id.com_login_user_logout).setOnClickListener(v -> ((UserCenterListener) callback).onLogoutClick());
        viewGroup.findViewById(R.id.com_login_user_cancellation).setOnClickListener(v -> ((UserCenterListener) callback).onCancellationClick());
    }

    private void showUserId() {
        TextView userId = findViewById(R.id.com_login_user_id);
        userId.setText(getContext().getString(R.string.com_login_user_id, AccountProcessor.getInstance().getUserId()));
    }

    /**
     * The provider refreshes the user centre through LoginWindowManager.hideWindows, which lands
     * here: the window stays and shows the account of the login that just ended.
     */
    @Override
    public void hide() {
        showUserId();
    }
}
