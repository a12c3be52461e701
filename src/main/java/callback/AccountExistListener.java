/*
 * Callback of the bind-conflict window (bind_fail_exist_account): go on with the existing account,
 * or pick another one.
 */
package callback;

public interface AccountExistListener extends LoginStateCallback {

    void onContinue();

    void onSwitchAccount();
}
