/*
 * Checks that, with delayReportStatistic set and a Chinese network country, a level reported right
 * after start never reaches AppsFlyer. A level reported after four minutes of main-looper time
 * does. DelayedReportChinaApp sets both conditions before UserApp.onCreate runs.
 */
package app.dalranex;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.common.common.UserApp;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.statistics.StatisticHelper;
import device.AppInfoCache;
import testsupport.ServerTest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppsFlyerDelayedReportTest.DelayedReportChinaApp.class)
public class AppsFlyerDelayedReportTest extends ServerTest {

    public static class DelayedReportChinaApp extends UserApp {
        @Override
        public void onCreate() {
            // Both changes come before super.onCreate, so start-up already sees the delay flag and
            // country "cn".
            AppInfoCache.getApplicationInfo2(this).metaData.putBoolean("delayReportStatistic", true);
            shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
            super.onCreate();
        }
    }

    @Test
    public void inChinaTheTimeLevelReachesAppsFlyerOnceTheFourMinuteDelayIsOver() {
        Robolectric.buildActivity(GameActivity.class).setup();
        StatisticHelper.reportAppRunLevel(1);
        // AppsFlyerLib.sent collects the lines sent to AppsFlyer, so an absent line means the
        // level was held back.
        assertTrue(AppsFlyerLib.sent.stream().noneMatch(line -> line.contains("af_level_achieved")));

        // idleFor moves the main looper's clock 240 seconds, running whatever was posted for that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(240, TimeUnit.SECONDS);
        StatisticHelper.reportAppRunLevel(2);
        assertTrue(AppsFlyerLib.sent.toString(), AppsFlyerLib.sent.contains("[AppsFlyer] event af_level_achieved {af_level=2}"));
    }
}
