/*
 * Creates, shows, hides and removes login windows on the top activity. Each window is identified
 * by a string tag that is also its view tag in the decor tree. Built-in tags map to fixed window
 * classes; any other tag is offered to LoginWindowFactory services, which are loaded once and
 * cached. Creating a window first finishes any existing window with the same tag, so each tag has
 * at most one instance for findViewWithTag to find, and hideWindows and removeWindows rely on
 * that.
 */
package app.login;

import callback.LoginStateCallback;

import window.LoginWindow;
import window.LoginWindowFactory;

import android.app.Activity;
import android.view.View;

import java.util.List;

import serviceloader.ServiceManager;

import com.common.account.utils.AccountUtils;

import dialog.BindFailExistAccountWindow;
import dialog.CancellationCheckWindow;
import dialog.CancellationOutWindow;
import dialog.CancellationSuccessWindow;
import dialog.LoadingLoginWindow;
import dialog.LoadingMainWindow;
import dialog.LoginOffsiteWindow;
import dialog.LoginOutWindow;
import dialog.LoginStatusWindow;
import dialog.UserSecurityWindow;

public class LoginWindowManager {
    private List<LoginWindowFactory> pluginFactories;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM runs class
     * initialisation only once.
     */
    private static class SingletonHolder {
        private static final LoginWindowManager INSTANCE = new LoginWindowManager();

        public static LoginWindowManager get() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static LoginWindowManager getInstance() {
        return SingletonHolder.get();
    }

    private LoginWindowManager() {
    }

    /**
     * Returns the first cached factory whose canCreate accepts the tag, in the order
     * ServiceManager returned them, or null when none does.
     */
    private LoginWindowFactory findPluginFactory(String windowTag) {
        if (pluginFactories == null) {
            pluginFactories = ServiceManager.getInstance().getServices(LoginWindowFactory.class);
        }
        for (LoginWindowFactory factory : pluginFactories) {
            if (factory.canCreate(windowTag)) {
                return factory;
            }
        }
        return null;
    }

    private LoginWindow createWindow(String windowTag) {
        Activity activity = AccountUtils.getTopActivity();
        // With no top activity there is nowhere to attach a window, so callers get null.
        if (activity == null) return null;
        View existingView = activity.getWindow().getDecorView().findViewWithTag(windowTag);
        // A window already showing under this tag is finished, so the new one replaces it instead
        // of duplicating the tag.
        if (existingView instanceof LoginWindow) {
            ((LoginWindow) existingView).finish();
        }

        // Tags are compared exactly, including case. For example, "Cancellation_out_tag" starts
        // with a capital C, and a differently cased tag falls through to the plugin factories.
        switch (windowTag) {
            case "login_status_tag":
                return new LoginStatusWindow(activity, windowTag);
            case "bind_fail_exist_account":
                return new BindFailExistAccountWindow(activity, windowTag);
            case "loading_login_tag":
                return new LoadingLoginWindow(activity, windowTag);
            case "loading_main_tag":
                return new LoadingMainWindow(activity, windowTag);
            case "cancellation_success_tag":
                return new CancellationSuccessWindow(activity, windowTag);
            case "Cancellation_out_tag":
                return new CancellationOutWindow(activity, windowTag);
            case "login_offsite_tag":
                return new LoginOffsiteWindow(activity, windowTag);
            case "Cancellation_Check_tag":
                return new CancellationCheckWindow(activity, windowTag);
            case "login_out_tag":
                return new LoginOutWindow(activity, windowTag);
            case "user_security_tag":
                return new UserSecurityWindow(activity, windowTag);
            default:
                LoginWindowFactory pluginFactory = findPluginFactory(windowTag);
                if (pluginFactory != null)
                    return pluginFactory.create(activity, windowTag);
                // An unknown tag that no factory accepts creates nothing.
                return null;
        }
    }


    public LoginWindow showWindowWithCallback(String windowTag, String loadingTag, LoginStateCallback callback) {
        LoginWindow window = createWindow(windowTag);
        if (window != null) {
            // The callback is attached before show, so it is in place while the window shows. A
            // null window, caused by a missing activity or an unknown tag, is returned without
            // showing anything.
            window.setStateCallback(callback);
            window.show(loadingTag);
        }
        return window;
    }

    public LoginWindow showWindowWithText(String windowTag, String loadingTag) {
        return showWindowWithCallback(windowTag, loadingTag, null);
    }

    /**
     * Shows the window with an empty loading tag and no callback.
     */
    public LoginWindow showWindowByTag(String windowTag) {
        return showWindowWithText(windowTag, "");
    }

    public void hideWindows(String... windowTags) {
        Activity activity = AccountUtils.getTopActivity();
        if (activity == null) return;
        View activityContent = activity.getWindow().getDecorView();
        for (String windowTag : windowTags) {
            View windowView = activityContent.findViewWithTag(windowTag);
            if (windowView instanceof LoginWindow) {
                LoginWindow genericWindow = (LoginWindow) windowView;
                // Windows already hidden are skipped, and tags with no matching LoginWindow in the
                // decor tree are ignored.
                if (!genericWindow.isHidden()) {
                    genericWindow.hide();
                }
            }
        }
    }

    public void removeWindows(String... windowTags) {
        Activity activity = AccountUtils.getTopActivity();
        if (activity == null) return;
        View activityContent = activity.getWindow().getDecorView();
        for (String windowTag : windowTags) {
            View windowView = activityContent.findViewWithTag(windowTag);
            if (windowView instanceof LoginWindow) {
                LoginWindow genericWindow = (LoginWindow) windowView;
                // Unlike hideWindows, every matching window is finished whatever its hidden state.
                genericWindow.finish();
            }
        }
    }

}
