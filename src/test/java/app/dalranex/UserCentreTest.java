/*
 * Walks the account screens the game draws into its decor view, each found by its view tag: a
 * visitor login, the user centre, logout, account cancellation and switching to a guest login. The
 * helpers wait for a tagged view to appear, log in through the router and take the matching
 * callback, and after each step the test checks the answer of 1008. decor is set at the start of
 * the test and read by every helper.
 */
package app.dalranex;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.game.GameActivity;
import com.common.game.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends RouterCallbackBase {
    /**
     * Static so that the static helpers can read it; it is set once at the start of the test.
     */
    private static View decor;

    @Test
    public void theUserCentreLogsOutCancelsTheAccountAndSwitches() throws Exception {
        decor = Robolectric.buildActivity(GameActivity.class).setup().get().getWindow().getDecorView();
        act(1012, "", "", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Asking for the user centre before anyone has logged in shows nothing.
        assertNull("no user centre before a login", decor.findViewWithTag("user_security_tag"));

        String userId = visitorLogin();
        View centre = userCentre();
        assertEquals("User ID: " + userId, ((TextView) centre.findViewById(R.id.com_login_user_id)).getText().toString());
        centre.findViewById(R.id.com_login_user_logout).performClick();
        // The logout confirm sits in its own window tagged login_out_tag; confirming brings
        // callback 6 and 1008 answers 0.
        window("login_out_tag").findViewById(R.id.com_login_out_confirm).performClick();
        callback("6");
        assertEquals("0", act(1008, "", "", ""));
        waitFor("the user centre to close", () -> decor.findViewWithTag("user_security_tag") == null);
        visitorLogin();
        // 1014 logs out without any screen and also brings callback 6.
        act(1014, "", "", "");
        callback("6");
        assertEquals("0", act(1008, "", "", ""));

        // A new visitor login after logout gets the same user id back.
        assertEquals(userId, visitorLogin());
        // Cancellation takes three presses across three windows; after callback 7 the success
        // window shows, the user centre is gone and the next visitor login gets a different id.
        userCentre().findViewById(R.id.com_login_user_cancellation).performClick();
        window("Cancellation_out_tag").findViewById(R.id.com_login_cancellation_next).performClick();
        window("Cancellation_Check_tag").findViewById(R.id.com_login_cancellation_confirm).performClick();
        callback("7");
        window("cancellation_success_tag");
        assertNull(decor.findViewWithTag("user_security_tag"));
        assertEquals("0", act(1008, "", "", ""));
        String next = visitorLogin();
        assertNotEquals("the cancelled account is gone", userId, next);
        // 1016 cancels without any screen and also brings callback 7.
        act(1016, "", "", "");
        callback("7");
        assertEquals("0", act(1008, "", "", ""));

        visitorLogin();
        // Switching from the user centre and calling 1029 each open the login chooser; picking
        // guest after them leaves 1008 at 1.
        userCentre().findViewById(R.id.com_login_user_switch).performClick();
        chooseGuest();
        act(1029, "", "", "");
        chooseGuest();
        assertEquals("1", act(1008, "", "", ""));
    }

    /** Picks the guest login (the first type) in the login chooser; the game hears a UI login. */
    private static void chooseGuest() throws Exception {
        ((ViewGroup) window("loading_main_tag").findViewById(R.id.com_login_type_list)).getChildAt(0).performClick();
        // Callback 1 with type 1 marks the guest choice; waiting for the chooser to close keeps
        // the next step from finding the old view by its tag.
        assertEquals(1, callback("1").getInt("type"));
        waitFor("the chooser to close", () -> decor.findViewWithTag("loading_main_tag") == null);
    }

    private static String visitorLogin() throws Exception {
        // The JSON array starts with 100; callback 2 must carry state 1, and the user id is then
        // read from the JSON that 1011 answers.
        act(1019, "", "", "[\"100\",\"\",\"\"]");
        assertEquals("1", callback("2").getString("state"));
        return new JSONObject(act(1011, "", "", "")).getString("userId");
    }

    private static View userCentre() {
        act(1012, "", "", "");
        return window("user_security_tag");
    }

    private static View window(String tag) {
        // The view is looked up again after the wait, since the lambda can only answer true or
        // false.
        waitFor(tag, () -> decor.findViewWithTag(tag) != null);
        return decor.findViewWithTag(tag);
    }
}
