/*
 * A login window that LoginWindowManager shows on the top activity and finds again by its tag.
 * LoginWindowDefaults holds the default bodies of the last four members.
 */
package window;

import callback.LoginStateCallback;

import com.common.account.adapter.AbstractLoginAdapter;

public interface LoginWindow {

    void finish();

    void show(String text);

    boolean isHidden();

    void hide();

    void setStateCallback(LoginStateCallback callback);

    void setLoginAdapter(AbstractLoginAdapter adapter);
}
