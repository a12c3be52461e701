/*
 * Gives gifts on the pay server to this device and to another one. Action 5013 lists only this
 * device's gift in callback 31, and after 5014 receives it the list is empty.
 */
package app.dalranex;

import android.provider.Settings;

import com.common.game.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GivenGiftTest extends RouterCallbackBase {

    @Test
    public void aGiftToThisDeviceIsListedAndOnceReceivedNoLonger() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Gifts are matched by the Android ID, set here to device-7, so the gift for
        // another-device must not be listed.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        String gift = server.getPay().giveGift("", "device-7", "gems", 3);
        server.getPay().giveGift("", "another-device", "gems", 5);

        act(5013, "", "", "");
        JSONArray gifts = listCallback("31");
        assertEquals(1, gifts.length());
        JSONObject got = gifts.getJSONObject(0);
        assertEquals(gift, got.getString("orderNo"));
        assertEquals("gems", got.getString("prodId"));
        assertEquals("3", got.getString("quantity"));

        act(5014, "", "", "[\"" + gift + "\"]");
        // Receiving is asynchronous; the test waits until the server's order for this gift has
        // ship status 10 before listing again.
        waitFor("the gift received", () -> server.getPay().getOrders().stream().anyMatch(
                o -> gift.equals(o.get("orderNo").getAsString()) && o.get("shipStatus").getAsInt() == 10));
        act(5013, "", "", "");
        assertEquals(0, listCallback("31").length());
    }
}
