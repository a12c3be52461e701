/*
 * Tests the online-parameter actions against the test server, which serves three parameters set
 * once for the class. waitForParams starts the game and polls until ConfigHelper reports the
 * config ready, and every test begins with it. The tests read parameters back through several
 * actions, resync and check the request hash and network events, and clear ConfigManager's
 * singleton by reflection so that a saved A/B event is read again and uploaded.
 */
package app.dalranex;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import app.config.ConfigHelper;
import app.onlineconfig.ConfigLogger;
import app.onlineconfig.ConfigManager;
import engine.GameEngine;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigActionsTest extends ServerTest {

    @BeforeClass
    public static void serveParams() {
        server.putParam("greeting", "hello");
        server.putParam("c_appVer", "1.0");
        // The value remotecfg reappears as the bizid on the sync's net_event records checked in
        // the second test.
        server.putParam("net_event_biz", "remotecfg");
    }

    private static String act(int action, String p1, String json) {
        return GameActHelper.callAction(action, p1, "", json);
    }

    private static void waitForParams() {
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor("online parameters", ConfigHelper::isConfigReady);
    }

    @Test
    public void onlineParametersSetOnTheServerAreReadBack() {
        waitForParams();
        assertEquals("hello", act(4001, "greeting", ""));
        // The key may be passed as the first parameter or as the first item of the JSON array, and
        // an unknown key returns an empty string.
        assertEquals("hello", act(4001, "", "[\"greeting\"]"));
        assertEquals("hello", act(4002, "greeting", ""));
        assertEquals("", act(4001, "missing", ""));
        // Action 4003 lists entries as key=value, while 4004 returns a JSON object.
        assertTrue(act(4003, "", "").contains("greeting=hello"));
        assertTrue(act(4004, "", "").contains("\"greeting\":\"hello\""));
        assertEquals("1", act(4005, "", ""));
        assertFalse(act(4006, "", "").isEmpty());
        assertEquals("1", act(4007, "", ""));
    }

    @Test
    public void unchangedParametersAreKeptListenersToldAndRequestsRecorded() {
        waitForParams();
        // Counting requests before the resync lets the test pick out the request that resync
        // makes.
        int before = server.getConfigRequests().size();
        AtomicBoolean notified = new AtomicBoolean();
        ConfigHelper.addConfigSuccessListener(() -> notified.set(true));
        ConfigManager.getInstance().syncConfig();
        waitFor("second sync", notified::get);
        // The hash sent by the resync equals what action 4006 returns, and the greeting is still
        // hello because the served parameters did not change.
        assertEquals(act(4006, "", ""), server.getConfigRequests().get(before).get("requestHash").getAsString());
        assertEquals("hello", act(4001, "greeting", ""));
        waitFor("the sync's network events", () -> server.getEvents().stream().filter(e -> "net_event".equals(e.get("name").getAsString()))
                .map(e -> e.getAsJsonObject("properties").get("bizid").getAsString() + " " + e.getAsJsonObject("properties").get("request_status").getAsString())
                .collect(Collectors.toList()).containsAll(Arrays.asList("remotecfg start", "remotecfg success")));
    }

    @Test
    public void aSavedAbEventWithARetryCountIsUploadedAgainAfterARestart() throws Exception {
        waitForParams();
        // The stored A/B JSON goes through ConfigLogger.encrypt, and the check below reads it back
        // with the matching decrypt.
        SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", "onlineJsonAb",
                ConfigLogger.encrypt("{\"ab_join\":\"{}\",\"ab_join_RETRY_COUNT\":\"0\"}"));
        // A restart starts a new config store; the game's first read makes it read the saved A/B events back.
        Field instance = ConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static instance field to null makes the next access build a new
        // ConfigManager, as a restart would.
        instance.set(null, null);
        act(4001, "greeting", "");
        ConfigHelper.refreshConfig();
        // The upload counts as done when the saved entry has been dropped, leaving "{}" once
        // decrypted.
        waitFor("the A/B event uploaded and dropped", () -> "{}".equals(ConfigLogger.decrypt(
                SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", "onlineJsonAb", ""))));
    }
}
