/*
 * Checks the licence entry. Action 2021 answers "1" only once APPLocal is "cn", ShowBanhaoInGame
 * is "0" and the meta-data AppLocation is 1. Action 2022 opens a dialog whose WebView loads the
 * licence page.
 */
package app.dalranex;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.ConfigHelper;
import device.AppInfoCache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BanHaoActionsTest extends RouterCallbackBase {

    @Test
    public void theLicenceEntryShowsForAChineseDomesticAppWhenTheOnlineParameterSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        // The region and online parameter are set before the activity starts, so start-up reads
        // them.
        SharedPreferencesUtil.getInstance().setString(app, "APPLocal", "cn");
        server.putParam("ShowBanhaoInGame", "0");
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor("online parameters", ConfigHelper::isConfigReady);
        assertEquals("0", act(2021, "", "", ""));
        Bundle settings = AppInfoCache.getApplicationInfo2(app).metaData;
        // The meta-data is changed in place after start; 2021 then answers "1", so it is read
        // again on each call.
        settings.putInt("AppLocation", 1);
        assertEquals("1", act(2021, "", "", ""));

        assertEquals("", act(2022, "", "", ""));
        // Action 2022 answers empty and posts its dialog, which exists only after the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("https://example.com/banhao", shadowOf(page).getLastLoadedUrl());
    }
}
