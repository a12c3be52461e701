/*
 * Checks the actions that ask for camera and image permissions and pass the outcome back to the
 * game. Robolectric records a permission request instead of showing a dialog. The test reads that
 * request from the activity shadow and answers it by calling onRequestPermissionsResult itself.
 * 6073 reports whether both permissions are held.
 */
package app.dalranex;

import android.Manifest;
import android.content.pm.PackageManager;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPermissionActionsTest extends RouterCallbackBase {

    @Test
    public void cameraAndAlbumPermissionsAreAskedForAndTheirAnswersReachTheGame() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        // Nothing is granted yet, so 6073 answers 0.
        assertEquals("0", act(6073, "", "", ""));

        act(6074, "2", "", "");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code must match the one passed to onRequestPermissionsResult below.
        assertEquals(7163, request.requestCode);
        assertArrayEquals(perms, request.requestedPermissions);
        // One permission granted and one denied still gives result 0, together with the type 2
        // passed to 6074.
        activity.onRequestPermissionsResult(7163, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        JSONObject auth = callback("39");
        assertEquals(2, auth.getInt("type"));
        assertEquals(0, auth.getInt("result"));

        // 6075 uses the same request code; with both denied, key 44 reports permission false.
        act(6075, "", "", "");
        activity.onRequestPermissionsResult(7163, perms,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(callback("44").getBoolean("permission"));

        // Granting both through the application shadow turns 6073 to 1, and 6076 then answers
        // permission true.
        shadowOf(activity.getApplication()).grantPermissions(perms);
        assertEquals("1", act(6073, "", "", ""));
        act(6076, "", "", "");
        assertTrue(callback("44").getBoolean("permission"));
    }
}
