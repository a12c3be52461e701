/*
 * login_offsite_tag: the login has expired (the server answered -99); the button closes the
 * window and logs in again through the OffsiteLoginListener.
 */
package dialog;

import android.app.Activity;
import android.view.ViewGroup;

import callback.OffsiteLoginListener;
import com.common.game.R;

public class LoginOffsiteWindow extends CallbackWindow {

    public LoginOffsiteWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_offsite);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        viewGroup.findViewById(R.id.com_login_offsite_relogin).setOnClickListener(v -> {
            dismiss();
            ((OffsiteLoginListener) callback).onRelogin();
        });
    }
}
