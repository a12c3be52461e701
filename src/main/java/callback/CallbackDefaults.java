/*
 * The default body of LoginStateCallback.onNoUiMiss, which the window callbacks call: nothing to do.
 */
package callback;

public final class CallbackDefaults {

    public static void handleNoUi(LoginStateCallback callback) {
    }
}
