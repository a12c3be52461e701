/*
 * The game's login callback as the login engine and the adapters see it.
 * app.listener.LoginResultCallback, which the game side implements, extends it and maps the
 * engine's names onto its own.
 */
package callback;

public interface GameLoginCallback {
    /** Whether results go to the game's UI-login channel. */
    boolean needUI();

    /** The outcome of the current request, for the listeners the windows registered. */
    void onResult(boolean success);

    void onLogout();

    void onCancelAccount(int type);

    void onOffline();

    void onLoginSuccess();

    void onLoginFail(String code, String msg);

    void onLoginCancel(int type);
}
