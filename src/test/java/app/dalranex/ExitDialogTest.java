/*
 * Opens the game screen, asks it through action 7034 for the exit dialog, and checks that pressing
 * its yes button finishes the activity.
 */
package app.dalranex;

import android.app.Dialog;
import android.os.Looper;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.common.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerTest;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest extends ServerTest {

    @Test
    public void theExitDialogsYesEndsTheGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameActHelper.callAction(7034, "", "", "");
        // The dialog is shown through the main looper, so pending messages must run first or no
        // dialog would be found yet.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.com_exit_submityes_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
