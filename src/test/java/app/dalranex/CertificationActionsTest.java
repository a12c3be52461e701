/*
 * Tests real-name certification under a channel value written into the application's meta-data
 * before the app starts. Before certification, action 2011 reports 1 on callback 20, action 2012
 * reports 0 on callback 22, and action 2013 opens CertificationActivity. submit fills that
 * screen's two fields and reads back their errors. After a valid entry the screen finishes,
 * callback 21 reports 1, both check actions flip their answers, and a second 2013 answers at once
 * without starting the screen.
 */
package app.dalranex;

import android.content.Intent;
import android.widget.EditText;

import com.common.common.UserApp;
import com.common.game.GameActivity;
import com.common.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import compliance.CertificationActivity;
import device.AppInfoCache;
import engine.GameEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = CertificationActionsTest.OppoApp.class)
public class CertificationActionsTest extends RouterCallbackBase {

    /**
     * Writes UMENG_CHANNEL into the meta-data before super.onCreate, so the app's startup code
     * already sees that channel.
     */
    public static class OppoApp extends UserApp {
        @Override
        public void onCreate() {
            AppInfoCache.getApplicationInfo2(this).metaData.putString("UMENG_CHANNEL", "oppo");
            super.onCreate();
        }
    }

    private static String submit(CertificationActivity screen, String name, String idNumber) {
        EditText nameField = screen.findViewById(R.id.com_certification_name);
        EditText idField = screen.findViewById(R.id.com_certification_id_number);
        nameField.setText(name);
        // Errors are cleared before each click, so the returned "nameError|idError" pair reflects
        // only this submission, with "null" where a field passed.
        nameField.setError(null);
        idField.setText(idNumber);
        idField.setError(null);
        screen.findViewById(R.id.com_certification_submit).performClick();
        return nameField.getError() + "|" + idField.getError();
    }

    @Test
    public void aValidNameAndIdNumberCertifyAndTheChecksAnswerAccordingly() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        act(2011, "", "", "");
        assertEquals(1, callback("20").getInt("result"));
        act(2012, "", "", "");
        assertEquals(0, callback("22").getInt("result"));

        act(2013, "", "", "");
        Intent started = shadowOf(UserApp.curApp()).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<CertificationActivity> controller = Robolectric.buildActivity(CertificationActivity.class, started).setup();
        CertificationActivity screen = controller.get();
        // A blank name is rejected. The same ID digits ending in 1 instead of X are rejected even
        // with a valid name, and the ending in lowercase x is accepted.
        assertEquals("Please enter your name|null", submit(screen, " ", "11010519491231002X"));
        assertEquals("null|Please enter a valid 18-character ID number", submit(screen, "Li Lei", "110105194912310021"));
        assertFalse(screen.isFinishing());
        assertFalse(GameEngine.received.toString().contains("callback 21"));
        submit(screen, "Li Lei", "11010519491231002x");
        assertTrue(screen.isFinishing());
        // The certified result on callback 21 is read only after the controller has taken the
        // screen through destroy.
        controller.pause().stop().destroy();
        assertEquals(1, callback("21").getInt("result"));

        act(2012, "", "", "");
        assertEquals(1, callback("22").getInt("result"));
        act(2011, "", "", "");
        assertEquals(0, callback("20").getInt("result"));
        act(2013, "", "", "");
        assertEquals(1, callback("21").getInt("result"));
        // Once certified, action 2013 answers on callback 21 directly and starts no activity.
        assertNull(shadowOf(UserApp.curApp()).getNextStartedActivity());
    }
}
