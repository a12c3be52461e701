/*
 * Sends statistics events through the game's actions and checks what reaches the test server, the
 * AppsFlyer and Firebase recorders, and the duration and property stores. Each test starts the
 * game first. events returns every recorded event with a given name, and awaitEvent polls until
 * one exists and returns the first one's properties. Because uploads are asynchronous, the
 * negative checks send a later marker event and wait for it before counting.
 */
package app.dalranex;

import com.appsflyer.AppsFlyerLib;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.channel.DurationTimer;
import app.statistics.StatisticFilter;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventActionsTest extends ServerTest {

    @Before
    public void startGame() {
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    private static void act(int action, String p1, String p2, String json) {
        GameActHelper.callAction(action, p1, p2, json);
    }

    private static List<JsonObject> events(String name) {
        return server.getEvents().stream().filter(e -> name.equals(e.get("name").getAsString())).collect(Collectors.toList());
    }

    private static JsonObject awaitEvent(String name) {
        waitFor("event " + name, () -> !events(name).isEmpty());
        // Only the first match is returned, so tests that expect several events use events
        // directly.
        return events(name).get(0).getAsJsonObject("properties");
    }

    @Test
    public void customEventsReachTheStatisticsServerWithTheirValues() {
        act(4015, "level_up", "{\"level\":3,\"hero\":\"ann\"}", "");
        act(4016, "", "", "[\"shop_open\"]");
        JsonObject props = awaitEvent("level_up");
        assertEquals(3, props.get("level").getAsInt());
        assertEquals("ann", props.get("hero").getAsString());
        // An event sent with only its name, through the JSON array, carries no properties.
        assertEquals(0, awaitEvent("shop_open").size());
    }

    @Test
    public void onceOnlyEventsGoOnce() {
        act(4020, "tutorial_seen", "", "");
        // The repeats go out before the marker, so once the marker has arrived any second copy
        // would already have been counted.
        act(4020, "tutorial_seen", "", "");
        act(4019, "first_buy", "{\"item\":\"sword\"}", "");
        act(4019, "first_buy", "{\"item\":\"shield\"}", "");
        act(4016, "marker", "", "");
        awaitEvent("marker");
        assertEquals(1, events("tutorial_seen").size());
        // The first call's value is kept; the second call, with shield, sends nothing.
        assertEquals("sword", awaitEvent("first_buy").get("item").getAsString());
        assertEquals(1, events("first_buy").size());
    }

    @Test
    public void gameStartEventsCarryTheirRunningCount() {
        UserAppHelper.setLogEnabled(true);
        // Each start event carries a running total_count, 1 then 2. Its game_name is also kept as
        // the current game and logged as "enter game g 1" once logging is enabled.
        act(4015, "start", "{\"game_name\":\"g 1\"}", "");
        act(4015, "start", "{\"game_name\":\"g 1\"}", "");
        waitFor("two starts", () -> events("start").size() == 2);
        assertEquals(1, events("start").get(0).getAsJsonObject("properties").get("total_count").getAsInt());
        assertEquals(2, events("start").get(1).getAsJsonObject("properties").get("total_count").getAsInt());
        assertEquals("g 1", StatisticFilter.getInstance().getGameName());
        assertTrue(ShadowLog.getLogsForTag("COM-AdsManagerHelper").stream().anyMatch(l -> "enter game g 1".equals(l.msg)));
    }

    @Test
    public void anEmptyEventIdOrBadJsonSendsNothing() {
        act(4016, "", "", "");
        // The bad-JSON call is checked through AppsFlyer's record and the empty id through the
        // server, both after the following marker arrives.
        act(4021, "af_bad", "{not json", "");
        act(4016, "after_bad", "", "");
        awaitEvent("after_bad");
        assertTrue(server.getEvents().stream().noneMatch(e -> e.get("name").getAsString().isEmpty()));
        assertTrue(AppsFlyerLib.sent.stream().noneMatch(line -> line.contains("af_bad")));
    }

    @Test
    public void appsFlyerEventsUserPropertiesDurationsAndExtraProperties() {
        // The JSON-array form passes the event name and its JSON values as two strings, which the
        // recorder shows as {price=5}.
        act(4021, "", "", "[\"af_purchase\",\"{\\\"price\\\":5}\"]");
        assertTrue(AppsFlyerLib.sent.toString(), AppsFlyerLib.sent.contains("[AppsFlyer] event af_purchase {price=5}"));

        act(4014, "{\"vip\":\"gold\"}", "true", "");
        assertTrue(FirebaseAnalytics.sent.contains("[Firebase] user_property vip=gold"));

        act(4017, "boss_fight", "", "");
        // Action 4017 records a start timestamp under the given name.
        assertNotNull(DurationTimer.getInstance().timestamps.get("boss_fight"));

        act(4038, "{\"season\":\"winter\"}", "", "");
        assertEquals("winter", StatisticFilter.getInstance().getProperties().get("season"));
    }
}
