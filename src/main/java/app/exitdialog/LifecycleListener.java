/*
 * Callback pair that ExitDialog invokes from its onStart and onStop, after the superclass step.
 */
package app.exitdialog;

public interface LifecycleListener {
    void onStart();

    void onStop();

}
