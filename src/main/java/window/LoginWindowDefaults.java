/*
 * Default bodies of LoginWindow: a window is not hidden, and one that has no use for hide, a
 * callback or an adapter ignores them.
 */
package window;

import callback.LoginStateCallback;

import com.common.account.adapter.AbstractLoginAdapter;

public final class LoginWindowDefaults {

    public static boolean isHidden(LoginWindow window) {
        return false;
    }

    public static void hide(LoginWindow window) {
    }

    public static void setStateCallback(LoginWindow window, LoginStateCallback callback) {
    }

    public static void setLoginAdapter(LoginWindow window, AbstractLoginAdapter adapter) {
    }
}
