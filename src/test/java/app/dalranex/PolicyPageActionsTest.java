/*
 * Checks that the policy flag actions answer from the application's meta-data settings and that
 * the page actions open their addresses. The second half edits the meta-data Bundle returned by
 * AppInfoCache in place. The answers after that edit change, so the actions read that same Bundle
 * on each call.
 */
package app.dalranex;

import android.content.Intent;
import android.os.Bundle;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.AppInfoCache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyPageActionsTest extends RouterCallbackBase {

    @Test
    public void policyFlagsFollowTheSettingsAndThePagesOpenTheirUrls() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With the test's default settings, all five of these flags answer 1.
        for (int flag : new int[]{2001, 2005, 2006, 2009, 2010}) {
            assertEquals("1", act(flag, "", "", ""));
        }
        assertEquals("2", act(2008, "", "", ""));
        assertEquals("0", act(2002, "", "", ""));
        // Each page action answers an empty string and starts an ACTION_VIEW intent whose address
        // ends with the page's name.
        for (String[] page : new String[][]{{"2003", "terms"}, {"2004", "privacy"}, {"2007", "recall"}}) {
            assertEquals("", act(Integer.parseInt(page[0]), "", "", ""));
            Intent opened = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://example.com/" + page[1], opened.getDataString());
        }

        // Removing both policy addresses, setting AppInfoPageVersion to 1 and turning off
        // ShowContactInformation make 2001, 2006 and 2010 answer 0 and 2008 change from 2 to 1.
        Bundle settings = AppInfoCache.getApplicationInfo2(RuntimeEnvironment.getApplication()).metaData;
        settings.remove("PrivacyPolicyUrl");
        settings.remove("PrivacyRecallUrl");
        settings.putInt("AppInfoPageVersion", 1);
        settings.putBoolean("ShowContactInformation", false);
        assertEquals("0", act(2001, "", "", ""));
        assertEquals("0", act(2006, "", "", ""));
        assertEquals("1", act(2008, "", "", ""));
        assertEquals("0", act(2010, "", "", ""));
    }
}
