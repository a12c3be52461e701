/*
 * Request callback of the account requests (login, re-login, logout, cancellation, verify code):
 * LoginNetUtils takes it for every request whose reply carries login data.
 */
package callback;

public interface LoginCallback extends RequestCallback {
}
