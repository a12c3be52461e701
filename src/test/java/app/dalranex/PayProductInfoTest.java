/*
 * Checks product details loaded from the billing stub and a few payment settings answered from
 * stored values and online parameters. Details stay empty until 5018 loads them in the background,
 * so the test waits before reading price and title. The last part changes a server parameter and
 * waits for a second config sync before reading 5022 again.
 */
package app.dalranex;

import com.android.billingclient.api.BillingClient;
import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.config.ConfigHelper;
import app.onlineconfig.ConfigManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayProductInfoTest extends RouterCallbackBase {

    @Test
    public void productsAreLoadedAndReadAndPaySettingsAnswered() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        BillingClient.addProduct("gems100", BillingClient.SkuType.INAPP, "100 Gems", "a bag", 990_000, "USD");
        assertEquals("1", act(5001, "", "", ""));
        // Before 5018 loads products, even a registered product has empty details.
        assertEquals("", act(5019, "gems100", "", ""));
        // One string holding a comma-separated list; nosuch is not registered and later answers
        // empty.
        act(5018, "", "", "[\"gems100,nosuch\"]");
        waitFor("product info", () -> !act(5019, "gems100", "", "").isEmpty());
        JSONObject info = new JSONObject(act(5019, "", "", "[\"gems100\"]"));
        // The 990_000 given to addProduct comes back as $0.99, one millionth of it in dollars
        // (990,000 / 1,000,000 = 0.99).
        assertEquals("$0.99", info.optString("price"));
        assertEquals("100 Gems", info.optString("title"));
        assertEquals("", act(5019, "nosuch", "", ""));
        assertEquals("100 Gems", act(5040, "gems100", "", ""));
        assertEquals("google", act(5041, "", "", ""));
        assertEquals("1", act(5023, "", "", ""));
        assertEquals("0", act(5042, "", "", ""));
        // 5037 stores the pair [2, paying]; 5046 and 5044 read its two parts back.
        act(5037, "", "", "[2,\"paying\"]");
        assertEquals("2", act(5046, "", "", ""));
        assertEquals("paying", act(5044, "", "", ""));

        waitFor("online parameters", ConfigHelper::isConfigReady);
        assertEquals("30", act(5022, "", "", ""));
        server.putParam("ZhifuCheckInerval", "3");
        AtomicBoolean synced = new AtomicBoolean();
        // The listener is added before syncConfig so that the success of this second sync cannot
        // be missed.
        ConfigHelper.addConfigSuccessListener(() -> synced.set(true));
        ConfigManager.getInstance().syncConfig();
        waitFor("second sync", synced::get);
        // With ZhifuCheckInerval at 3 on the server, 5022 answers 5 where it answered 30 before.
        assertEquals("5", act(5022, "", "", ""));
    }
}
