/*
 * The game's login callback. isVisitor picks the UI channel; listeners added with addListener hear
 * the outcome of the next request once. The engine's names of GameLoginCallback map onto
 * these: needUI = isVisitor, onResult = notifyListeners, onLogout() = onExit, onCancelAccount =
 * onLogout(int), onOffline = onDisconnect.
 */
package app.listener;

import callback.GameLoginCallback;

public interface LoginResultCallback extends GameLoginCallback {

    LoginResultCallback setVisitor(boolean visitor);

    boolean isVisitor();

    @Override
    void onLoginSuccess();

    @Override
    void onLoginFail(String code, String msg);

    @Override
    void onLoginCancel(int type);

    void onDisconnect();

    default void addListener(ResultListener listener) {
    }

    default boolean isShownNotice() {
        return false;
    }

    default LoginResultCallback setShownNotice(boolean shownNotice) {
        return this;
    }

    default void notifyListeners(boolean result) {
    }

    default void onLogout(int type) {
    }

    default void onExit() {
    }

    default void clearSdk() {
    }

    @Override
    default boolean needUI() {
        return isVisitor();
    }

    @Override
    default void onResult(boolean success) {
        notifyListeners(success);
    }

    @Override
    default void onLogout() {
        onExit();
    }

    @Override
    default void onCancelAccount(int type) {
        onLogout(type);
    }

    @Override
    default void onOffline() {
        onDisconnect();
    }
}
