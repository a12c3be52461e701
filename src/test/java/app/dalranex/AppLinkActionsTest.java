/*
 * Checks link actions: deep-link data from the launch intent, installed-app checks, opening other
 * apps and URLs, mail and a stored query string. assertStarted pops the next activity the app
 * started and checks its action and data.
 */
package app.dalranex;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLinkActionsTest extends RouterCallbackBase {

    private static void assertStarted(String action, String data) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void installedAppsLinksOpenAppInfoOnceAndTheGlobalIntent() {
        Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://open/user/xyz"))).setup();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("{\"OpenAppInfo\":\"android_xyz\"}", act(6085, "", "", ""));
        assertEquals("{}", act(6085, "", "", ""));

        // 6077 with "0" answers "0" before com.sina.weibo is installed and "1" after; the index 9
        // given through JSON answers "0".
        assertEquals("0", act(6077, "0", "", ""));
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        assertEquals("1", act(6077, "0", "", ""));
        assertEquals("0", act(6077, "", "", "[9]"));

        // 6084 opens the app's link and answers "1". Once checkActivities(true) makes a start with
        // no resolving activity throw, the same call answers "0".
        assertEquals("1", act(6084, "", "", "[\"com.sina.weibo\",\"sinaweibo://home\"]"));
        assertStarted(Intent.ACTION_VIEW, "sinaweibo://home");
        shadowOf(app).checkActivities(true);
        assertEquals("0", act(6084, "", "", "[\"com.sina.weibo\",\"sinaweibo://home\"]"));
        shadowOf(app).checkActivities(false);
        // An unknown package, passed through the parameters rather than JSON, answers "0".
        assertEquals("0", act(6084, "com.none", "none://home", ""));
        act(6083, "", "", "[\"https://example.com/news\"]");
        assertStarted(Intent.ACTION_VIEW, "https://example.com/news");
        assertEquals("0", act(6080, "", "", ""));
        assertEquals("1", act(6081, "a@b.c", "", ""));
        assertStarted(Intent.ACTION_SENDTO, "mailto:a@b.c");

        // 6087 stores the text from the JSON array and 6086 reads it back unchanged.
        act(6087, "", "", "[\"level=3\"]");
        assertEquals("level=3", act(6086, "", "", ""));
    }
}
