/*
 * Checks storage and settings actions on a set-up GameActivity against Robolectric's shadows: free
 * space from a registered StatFs, the game and cache folders on disk, clearing user data through
 * ActivityManager, and the settings screens the actions start, taken one at a time by started. The
 * permission screen depends on the manufacturer: by default none starts, and once the build says
 * Xiaomi a MIUI editor does.
 */
package app.dalranex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageSettingsActionsTest extends RouterCallbackBase {

    /**
     * Takes the next activity started through the application shadow and fails unless its action
     * matches the one given.
     */
    private static Intent started(String action) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void freeSpaceGameAndCacheFoldersSettingsScreensAndClearData() {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 blocks, 600 free and 512 available; at the shadow's 4096 bytes per block
        // the 512 available make exactly 2097152 bytes, 2 MiB, the figure the action answers.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 600, 512);
        assertEquals("2", act(6038, "", "", ""));
        String game = act(6039, "", "", "");
        // The game folder ends in GAME and the cache path ends in a separator, and both exist as
        // directories after the calls.
        assertTrue(game, game.endsWith("GAME") && new File(game).isDirectory());
        String cache = act(6040, "", "", "");
        assertTrue(cache, cache.endsWith(File.separator) && new File(cache).isDirectory());

        // 6042 and 6043 end in System.exit through UserAppHelper.exitApp, so they are not called here.
        act(6041, "", "", "");
        // The ActivityManager shadow records that 6041 cleared the app's user data.
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
        act(6044, "", "", "");
        // 6044 and 6046 both open this app's details page, addressed by a package: URI.
        assertEquals("package:" + app.getPackageName(),
                started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        act(6045, "", "", "");
        started(Settings.ACTION_SETTINGS);
        act(6046, "", "", "");
        assertEquals("package:" + app.getPackageName(),
                started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        act(6047, "", "", "");
        started(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        act(6048, "", "", "");
        // With the default manufacturer 6048 starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowBuild.setManufacturer("Xiaomi");
        act(6048, "", "", "");
        // Once the manufacturer is Xiaomi, 6048 opens the MIUI permission editor for this package.
        Intent editor = started("miui.intent.action.APP_PERM_EDITOR");
        assertEquals("com.miui.permcenter.permissions.PermissionsEditorActivity", editor.getComponent().getClassName());
        assertEquals(app.getPackageName(), editor.getStringExtra("extra_pkgname"));
    }
}
