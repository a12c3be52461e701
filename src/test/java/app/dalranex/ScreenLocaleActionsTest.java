/*
 * Reads screen, device and locale facts through router actions while Robolectric runs in the fr-FR
 * locale set by the class's Config qualifiers. Each check first changes one part of the emulated
 * device, such as the game view's layout, the system brightness, the build fingerprint or the
 * hinge feature, and then expects the matching action to follow it.
 */
package app.dalranex;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.common.common.utils.BrightnessUtil;
import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class ScreenLocaleActionsTest extends RouterCallbackBase {

    @Test
    public void gameViewSizeNotchBrightnessFoldAndLocale() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Before any layout 6018 and 6019 answer 320 and 470; after the view is laid out at 300 by
        // 200 they answer its height and width.
        assertEquals("320", act(6018, "", "", ""));
        assertEquals("470", act(6019, "", "", ""));
        activity.getGameGLSurfaceView().layout(0, 0, 300, 200);
        assertEquals("200", act(6018, "", "", ""));
        assertEquals("300", act(6019, "", "", ""));

        assertEquals("0", act(6016, "", "", ""));
        JSONObject notch = new JSONObject(act(6020, "", "", ""));
        assertFalse(notch.getBoolean("hasNotch"));
        assertEquals(0, notch.getInt("notchHeight"));

        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // The system value 102 on the 0 to 255 scale comes back as 40, that is 102 * 100 / 255, so
        // the action answers a percentage.
        assertEquals("40", act(6021, "", "", ""));
        BrightnessUtil.setScreenBrightness(activity, 70);
        // After BrightnessUtil sets 70, the action reports 70 over the system setting's 40.
        assertEquals("70", act(6021, "", "", ""));

        ShadowBuild.setFingerprint("generic/sdk_gphone/emu64:15");
        // The emulator-like fingerprint alone gives 0; 6022 turns to 1 once the hinge-angle sensor
        // feature is declared.
        assertEquals("0", act(6022, "", "", ""));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        assertEquals("1", act(6022, "", "", ""));

        assertEquals("3", act(6023, "", "", ""));
        // The locale answers are forms of the same fr-FR qualifier: a language tag, the language
        // alone, language and country joined by an underscore, and the country code from two
        // separate actions.
        assertEquals("fr-FR", act(6024, "", "", ""));
        assertEquals("fr", act(6025, "", "", ""));
        assertEquals("fr_FR", act(6026, "", "", ""));
        assertEquals("100", act(6027, "", "", ""));
        assertEquals("FR", act(6028, "", "", ""));
        assertEquals("FR", act(6029, "", "", ""));
    }
}
