/*
 * Callback of the offsite-login window (login_offsite_tag), shown when the token has expired.
 */
package callback;

public interface OffsiteLoginListener extends LoginStateCallback {

    void onRelogin();
}
