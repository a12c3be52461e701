/*
 * Login contract extending DesCipher: it creates a LoginView from a context and a parameter, and
 * validates account strings.
 */
package app.login;

import android.content.Context;

import cipher.DesCipher;

public interface LoginController extends DesCipher {

    LoginView createView(Context context, String param);

    boolean isAccountValid(String account);

}
