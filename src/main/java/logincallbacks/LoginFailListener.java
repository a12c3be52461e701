/*
 * Told when a login that the game asked for cannot be started, with a code and a message.
 */
package logincallbacks;

public interface LoginFailListener {
    void onLoginFailed(int code, String msg);
}
