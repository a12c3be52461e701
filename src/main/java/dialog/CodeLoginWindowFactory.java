/*
 * The LoginWindowFactory plug-in (listed in META-INF/services/window.LoginWindowFactory) that makes
 * the phone and email login windows, which LoginWindowManager does not build itself.
 */
package dialog;

import android.app.Activity;

import window.LoginWindow;
import window.LoginWindowFactory;

public class CodeLoginWindowFactory implements LoginWindowFactory {

    @Override
    public boolean canCreate(String tag) {
        return "phone_login_tag".equals(tag) || "email_login_tag".equals(tag);
    }

    @Override
    public LoginWindow create(Activity activity, String tag) {
        return new CodeLoginWindow(activity, tag);
    }
}
