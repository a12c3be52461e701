/*
 * Sets game details through the feedback actions, opens the feedback screen the game starts, sends
 * a message, and checks the callback 92 tags the game receives and what the local server stored.
 * The stored record carries the text typed on screen, the game info passed to action 7088, the
 * package name and the OS release.
 */
package app.dalranex;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import com.common.common.UserApp;
import com.common.game.GameActivity;
import com.common.game.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import feedback.FeedbackActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActionsTest extends RouterCallbackBase {

    @Test
    public void feedbackIsSentWithTheGameInfoAndTheGameIsTold() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("1", act(7086, "", "", ""));
        // Action 7089 is called with a JSON array holding 42 and then with 0 as its first
        // argument; the GameID preference still ends up as 42.
        act(7089, "", "", "[42]");
        act(7089, "0", "", "");
        assertEquals("42", UserApp.curApp().getSharePrefParamValue("GameID", ""));
        act(7088, "", "", "[\"level 3\"]");
        act(7087, "", "", "");

        // Action 7087 only leaves a started intent here, which is replayed into a fresh
        // FeedbackActivity.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class, started).setup();
        FeedbackActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.com_feedback_content)).setText("the boss is too hard");
        activity.findViewById(R.id.com_feedback_send).performClick();
        waitFor("feedback sent", activity::isFinishing);
        // Destroying the screen that sent gives tag 1; a second screen built from the same intent
        // and closed without sending gives tag 0.
        screen.pause().stop().destroy();
        assertEquals("1", callback("92").getString("tag"));
        ActivityController<FeedbackActivity> closed = Robolectric.buildActivity(FeedbackActivity.class, started).setup();
        closed.get().finish();
        closed.pause().stop().destroy();
        assertEquals("0", callback("92").getString("tag"));

        // The server lists received feedback as a JSON array at /feedback; the first entry is the
        // one just sent.
        try (InputStream in = new URL(server.getUrl() + "/feedback").openStream()) {
            JSONObject got = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
            assertEquals("the boss is too hard", got.getString("content"));
            assertEquals("level 3", got.getString("gameinfo"));
            assertEquals(game.getPackageName(), got.getString("pkgid"));
            assertEquals(Build.VERSION.RELEASE, got.getString("osver"));
        }
    }
}
