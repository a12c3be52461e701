/*
 * Static LoginView helpers whose bodies do nothing: shouldIntercept always returns false, and
 * release, processRequest and bindAdapter leave the view and their arguments untouched.
 */
package app.login;

import com.common.account.adapter.AbstractLoginAdapter;

import region.RegionHelper;

public final class LoginViewHelper {

    public static boolean shouldIntercept(LoginView view) {
        return false;
    }

    public static void release(LoginView view) {
    }

    public static void processRequest(LoginView view, RegionHelper request) {
        // no-op
    }

    public static void bindAdapter(LoginView view, AbstractLoginAdapter adapter) {
        // no-op
    }
}
