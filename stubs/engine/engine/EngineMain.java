/*
 * Starts the engine stand-in: runs EngineSession, which hosts the app under Robolectric and reads
 * actions from standard input until it ends.
 */
package engine;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class EngineMain {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(EngineSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("engine stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
