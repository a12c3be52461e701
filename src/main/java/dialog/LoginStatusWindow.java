/*
 * login_status_tag: a message about the login, given as the window's text.
 */
package dialog;

import android.app.Activity;
import android.widget.TextView;

import com.common.game.R;

public class LoginStatusWindow extends CallbackWindow {

    public LoginStatusWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_status);
    }

    @Override
    public void show(String text) {
        ((TextView) findViewById(R.id.com_login_status_text)).setText(text);
        super.show(text);
    }
}
