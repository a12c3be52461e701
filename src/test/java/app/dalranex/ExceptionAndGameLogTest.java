/*
 * Drives the game screen through the action router and checks the lines captured in
 * CrashReport.sent. A non-fatal game exception and a user value are reported, and a log file in
 * the cache dir is uploaded as one game_log event. A fatal exception is reported before
 * System.exit, which a temporary SecurityManager turns into an exception.
 */
package app.dalranex;

import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import engine.GameEngine;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExceptionAndGameLogTest extends ServerTest {

    /**
     * Passes when any captured crash-report line equals the given one exactly; the failure message
     * prints the whole captured list.
     */
    private static void assertReported(String line) {
        assertTrue(line + " in " + CrashReport.sent, CrashReport.sent.contains(line));
    }

    /**
     * Keeps only the server's events named game_log and returns their properties objects, in the
     * order the server lists them.
     */
    private static List<JsonObject> gameLogs() {
        return server.getEvents().stream().filter(e -> "game_log".equals(e.get("name").getAsString()))
                .map(e -> e.getAsJsonObject("properties")).collect(Collectors.toList());
    }

    @Test
    public void gameExceptionsGoToTheCrashReportAndAGameLogFileIsUploaded() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The first four array items appear in the report as the exception type, name, message and
        // stack; with a false last item the call returns normally.
        GameActHelper.callAction(7066, "", "", "[2,\"NullRef\",\"boom\",\"at Game.update\",false]");
        assertReported("[Bugly] user_data exception_type=2");
        assertReported("[Bugly] user_data exception_stack=at Game.update");
        assertReported("[Bugly] exception java.lang.RuntimeException NullRef: boom");
        GameActHelper.callAction(7067, "", "", "[\"stage\",\"4\"]");
        assertReported("[Bugly] user_data stage=4");

        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.log");
        Files.write(log.toPath(), "line 1\nline 2".getBytes(StandardCharsets.UTF_8));
        // A path to a file that does not exist goes first; the single game_log asserted below
        // shows it produced no upload.
        GameActHelper.callAction(7073, "", "", "[\"" + log.getAbsolutePath() + ".missing\",\"battle\"]");
        GameActHelper.callAction(7073, "", "", "[\"" + log.getAbsolutePath() + "\",\"battle\"]");
        // The upload is asynchronous, so the test waits for callback 93 with an empty object
        // before reading the server's events.
        waitFor("the log upload callback", () -> GameEngine.received.contains("callback 93 {}"));
        assertEquals(1, gameLogs().size());
        assertEquals("battle", gameLogs().get(0).get("tag").getAsString());
        assertEquals("line 1\nline 2", gameLogs().get(0).get("log").getAsString());

        // checkPermission is empty so all other work goes on; only checkExit throws, turning
        // System.exit into a SecurityException carrying the status instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            GameActHelper.callAction(7066, "", "", "[1,\"Fatal\",\"end\",\"\",true]");
        } catch (SecurityException ended) {
            assertEquals("exit 0", ended.getMessage());
        } finally {
            // Removed in finally so the manager never outlives this block.
            System.setSecurityManager(null);
        }
        assertReported("[Bugly] exception java.lang.RuntimeException Fatal: end");
        assertTrue(UserAppHelper.isExiting());
    }
}
