/*
 * Callback of a login window, handed to LoginWindowManager with the window's tag. Every window calls
 * onDisMiss when its close button is tapped; the window-specific listeners add their buttons.
 */
package callback;

public interface LoginStateCallback {

    void onDisMiss();

    void onNoUiMiss();
}
