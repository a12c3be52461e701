/*
 * Checks the router's microphone actions on a started game. Action 7149 answers 0 without the
 * microphone feature, 2 while the record-audio permission is missing and 1 once it is granted.
 * Action 7150 asks for the permission with request code 7150 and reports the result on callback
 * 119. Action 7151 starts measuring, 7153 reads the level and 7152 stops, answering 1 only while
 * measuring was on.
 */
package app.dalranex;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MicrophoneActionsTest extends RouterCallbackBase {

    @Test
    public void theMicrophoneAsksForPermissionThenMeasuresTheSoundLevel() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        assertEquals("0", act(7149, "", "", ""));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        assertEquals("2", act(7149, "", "", ""));
        // Without the permission, starting the measure answers 0.
        assertEquals("0", act(7151, "", "", ""));

        act(7150, "", "", "");
        assertEquals(7150, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(7150, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(callback("119").getBoolean("result"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a 1 kHz sine of amplitude 1000 at 8 kHz: mean square 500000, 57 dB
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Ten times log10 of 500000 is about 56.99, which rounds to the 57 read below.
                    data[offset + i] = (short) Math.round(1000 * Math.sin(Math.PI * i / 4));
                }
                return size;
            }
        });
        assertEquals("1", act(7149, "", "", ""));
        assertEquals("1", act(7151, "", "", ""));
        // The level comes from a running measurement, so the test polls until it reads non-zero.
        waitFor("a level", () -> !"0".equals(act(7153, "", "", "")));
        assertEquals("57", act(7153, "", "", ""));
        assertEquals("1", act(7152, "", "", ""));
        // Stopping a second time answers 0, and once stopped the level reads 0 again.
        assertEquals("0", act(7152, "", "", ""));
        assertEquals("0", act(7153, "", "", ""));
    }
}
