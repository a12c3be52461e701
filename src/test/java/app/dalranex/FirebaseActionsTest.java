/*
 * Calls each Firebase action with sample arguments and checks the lines FirebaseAnalytics records
 * in its sent list, each showing an event or user-property name with its parameters.
 */
package app.dalranex;

import android.os.Looper;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirebaseActionsTest {

    private static void assertSent(String line) {
        assertTrue(line + " in " + FirebaseAnalytics.sent, FirebaseAnalytics.sent.contains(line));
    }

    @Test
    public void firebaseEventsAndPropertiesReachFirebaseWithTheirValues() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Arguments come either as the first two strings or as a JSON array in the fourth. 4027
        // maps its array to character, level and score, and 4029 maps its array to currency name
        // and value.
        GameActHelper.callAction(4024, "ach_1", "", "");
        GameActHelper.callAction(4025, "intro", "", "");
        GameActHelper.callAction(4026, "", "", "[\"intro\"]");
        GameActHelper.callAction(4027, "", "", "[\"knight\",\"5\",\"900\"]");
        GameActHelper.callAction(4028, "gems", "30", "");
        GameActHelper.callAction(4029, "", "", "[\"coins\",\"12\"]");
        GameActHelper.callAction(4030, "image", "shot_1", "");
        GameActHelper.callAction(4031, "hero", "ann", "");
        GameActHelper.callAction(4033, "tier", "gold", "");
        // The second argument of 4034 is a JSON object whose keys become the event's parameters,
        // here boss and turns.
        GameActHelper.callAction(4034, "boss_down", "{\"boss\":\"dragon\",\"turns\":7}", "");
        // Queued main-looper work runs first so events posted there are in the sent list before
        // the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertSent("[Firebase] event unlock_achievement {achievement_id=ach_1}");
        assertSent("[Firebase] event tutorial_complete {}");
        assertSent("[Firebase] event tutorial_begin {}");
        assertSent("[Firebase] event post_score {character=knight, level=5, score=900}");
        assertSent("[Firebase] event spend_virtual_currency {value=30, virtual_currency_name=gems}");
        assertSent("[Firebase] event earn_virtual_currency {value=12, virtual_currency_name=coins}");
        assertSent("[Firebase] event share {content_type=image, item_id=shot_1}");
        assertSent("[Firebase] event select_content {content_type=hero, item_id=ann}");
        assertSent("[Firebase] user_property tier=gold");
        assertSent("[Firebase] event boss_down {boss=dragon, turns=7}");
    }
}
