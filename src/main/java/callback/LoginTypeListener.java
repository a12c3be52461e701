/*
 * Callback of the login-type choice window (loading_main_tag): a tapped login type.
 */
package callback;

import android.content.Context;

public interface LoginTypeListener extends LoginStateCallback {

    void onLoginTypeSelected(Context context, String loginType);
}
