/*
 * Opens the update dialog through the router, presses its positive button and checks that the
 * store page for com.common.game was started; a second action then shows a different dialog. It
 * then reads the entrance answer, which turns from 0 to 1 once the test server's
 * update_version_code is raised to 2 and the online configuration is synced again.
 */
package app.dalranex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.ConfigHelper;
import app.onlineconfig.ConfigManager;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends ServerTest {

    @Test
    public void theUpdateDialogOpensTheStoreAndTheEntranceFollowsTheOnlineVersion() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameActHelper.callAction(7103, "", "", "");
        // Idling the main looper runs anything the action posted to the main thread before the
        // latest dialog is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.common.game",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        GameActHelper.callAction(7104, "", "", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // 7104 brings up a new dialog and does not reuse the first one.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Waiting for the first config load means the 0 is read with the online parameters
        // present.
        waitFor("online parameters", ConfigHelper::isConfigReady);
        assertEquals("0", GameActHelper.callAction(7105, "", "", ""));
        server.putParam("update_version_code", "2");
        ConfigManager.getInstance().syncConfig();
        // The new value is polled for, since the sync brings it back asynchronously.
        waitFor("the newer version", () -> "1".equals(GameActHelper.callAction(7105, "", "", "")));
    }
}
