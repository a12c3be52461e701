/*
 * Told once whether a login-side request succeeded.
 */
package app.listener;

public interface ResultListener {
    void onResult(boolean result);
}
