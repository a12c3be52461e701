/*
 * Callback of a yes/no window: logout (login_out_tag) and account cancellation
 * (Cancellation_out_tag, Cancellation_Check_tag).
 */
package callback;

public interface ConfirmCallback extends LoginStateCallback {

    void onConfirm();
}
