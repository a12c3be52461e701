/*
 * Checks device identity and facts on an xhdpi Robolectric screen. Action 6001 returns a
 * 36-character UUID that stays the same across its parameter forms, a JSON device object when
 * given a JSON array, and "phone" for parameter 3. Wi-Fi state, Android ID, subscriber ID, IMEI
 * and battery capacity are set on Robolectric's services or shadows and then read back through
 * their actions.
 */
package app.dalranex;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DeviceIdentityActionsTest extends RouterCallbackBase {

    @Test
    public void deviceIdsAndFactsComeFromAndroidAndTheUuidIsKept() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String uuid = act(6001, "", "", "");
        assertEquals(36, uuid.length());
        assertEquals(uuid, act(6001, "0", "", ""));
        // Malformed JSON in the last parameter still returns the UUID rather than failing.
        assertEquals(uuid, act(6001, "", "", "{bad"));
        assertEquals("robolectric", new JSONObject(act(6001, "", "", "[1]")).getString("model"));
        assertEquals("phone", act(6001, "3", "", ""));

        JSONObject info = new JSONObject(act(6002, "", "", ""));
        // At xhdpi the density is 2, so 640 pixels of width give the 320 checked as screenWidth.
        assertEquals(640, info.getInt("pixelWidth"));
        assertEquals(940, info.getInt("pixelHeight"));
        assertEquals(320.0, info.getDouble("screenWidth"), 0.01);
        assertEquals("35", info.getString("version"));
        assertEquals("15", act(6005, "", "", ""));

        assertEquals("1", act(6006, "", "", ""));
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        assertEquals("0", act(6006, "", "", ""));

        // The fallback ID differs from the UUID and stays the same across calls. Action 6008
        // returns it while no Android ID is set, and returns the Android ID once one is.
        String fallback = act(6009, "", "", "");
        assertNotEquals(uuid, fallback);
        assertEquals(fallback, act(6009, "", "", ""));
        assertEquals(fallback, act(6008, "", "", ""));
        assertEquals("", act(6014, "", "", ""));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", act(6014, "", "", ""));
        assertEquals("a1b2c3d4", act(6008, "", "", ""));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("310260000000001");
        shadowOf(telephony).setImei("490154203237518");
        assertEquals("310260000000001", act(6012, "", "", ""));
        assertEquals("490154203237518", act(6013, "", "", ""));

        // The capacity is read from BatteryManager, so the answer is the 64 set on its shadow, as
        // a string.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
        assertEquals("64", act(6015, "", "", ""));
    }
}
