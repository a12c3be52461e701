/*
 * Callback of the user centre window (user_security_tag).
 */
package callback;

public interface UserCenterListener extends LoginStateCallback {

    void onLogoutClick();

    void onSwitchAccount();

    void onCancellationClick();
}
