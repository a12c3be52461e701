/*
 * A plug-in that makes the login windows whose tags LoginWindowManager does not build itself. The
 * factories are found through serviceloader.ServiceManager.
 */
package window;

import android.app.Activity;

public interface LoginWindowFactory {

    boolean canCreate(String tag);

    LoginWindow create(Activity activity, String tag);
}
