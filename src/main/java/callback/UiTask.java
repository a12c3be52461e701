/*
 * A piece of work that AccountUtils.runOnMainThread runs on the main thread; callers pass lambdas.
 */
package callback;

public interface UiTask {
    void run();
}
