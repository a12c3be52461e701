/*
 * Walks the Play Games actions from a failed sign-in with no Google account, through sign-in once
 * one is added, to score and achievement submissions and sign-out. Actions 7099 and 7102 answer 0
 * or 1 and are checked at each stage; the submitted values are read back from PlayGames.shown.
 */
package app.dalranex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.common.game.GameActivity;
import com.google.android.gms.games.PlayGames;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameServiceActionsTest extends RouterCallbackBase {

    @Test
    public void signInNeedsAGoogleAccountThenScoresAndAchievementsGoToThePlayer() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // With no account the sign-in call returns empty and callback 118 carries code 0 with a
        // reason message.
        assertEquals("", act(7095, "", "", ""));
        JSONObject failed = callback("118");
        assertEquals(0, failed.getInt("code"));
        assertEquals("4-no Google account on the device", failed.getString("message"));
        assertEquals("0", act(7099, "", "", ""));
        assertEquals("0", act(7102, "", "", ""));

        // The shadow AccountManager gets a com.google account; the signed-in player ID is the
        // account name and the display name comes out as alice.
        shadowOf(AccountManager.get(app)).addAccount(new Account("alice@example.com", "com.google"));
        act(7095, "", "", "");
        JSONObject signedIn = callback("118");
        assertEquals(1, signedIn.getInt("code"));
        JSONObject player = new JSONObject(signedIn.getString("message"));
        assertEquals("alice@example.com", player.getString("playerId"));
        assertEquals("alice", player.getString("displayName"));
        act(7094, "", "", "");
        JSONObject info = callback("38");
        assertEquals(player.toString(), new JSONObject(info.getString("userInfo")).toString());
        assertEquals("1", act(7099, "", "", ""));

        // 7097 sends score 50 to lb1, 7098 shows lb1 with time span 2, 7100 unlocks ach1 when its
        // first item is 0 and sets ach2 to 3 steps when it is 1, and 7101 shows achievements.
        act(7097, "", "", "[\"lb1\",50]");
        act(7098, "", "", "[\"lb1\",2]");
        act(7100, "", "", "[0,\"ach1\",0]");
        act(7100, "", "", "[1,\"ach2\",3]");
        act(7101, "", "", "");
        assertTrue(PlayGames.shown.toString(), PlayGames.shown.contains("[PlayGames] leaderboard lb1 timeSpan=2 {alice@example.com=50}"));
        assertTrue(PlayGames.shown.toString(), PlayGames.shown.contains("[PlayGames] achievements unlocked=[ach1] steps={ach2=3}"));
        assertEquals("1", act(7102, "", "", ""));

        // After action 7096 both 7102 and 7099 answer 0 again.
        act(7096, "", "", "");
        assertEquals("0", act(7102, "", "", ""));
        assertEquals("0", act(7099, "", "", ""));
    }
}
