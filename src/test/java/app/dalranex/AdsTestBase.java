package app.dalranex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import app.config.ConfigHelper;

/**
 * The ad slots of the online parameter "adz_configs", all mediated by AppLovin MAX (adzUnionType
 * 3); the MAX stand-in serves the units that max.units lists.
 */
abstract class AdsTestBase extends RouterCallbackBase {
    static final String CONFIGS = "["
            + "{\"adzCode\":\"BANNER\",\"adzId\":\"b1\",\"adzUnionIdVals\":\"unit_banner\",\"adzType\":0,\"adzUnionType\":3,\"banRefreshTime\":30},"
            + "{\"adzCode\":\"INTERSTITAL\",\"adzId\":\"i1\",\"adzUnionIdVals\":\"unit_inter\",\"adzType\":1,\"adzUnionType\":3},"
            + "{\"adzCode\":\"VIDEO\",\"adzId\":\"v1\",\"adzUnionIdVals\":\"unit_video\",\"adzType\":4,\"adzUnionType\":3},"
            + "{\"adzCode\":\"VIDEO3\",\"adzId\":\"v3\",\"adzUnionIdVals\":\"unit_draw\",\"adzType\":4,\"adzUnionType\":3},"
            + "{\"adzCode\":\"SPLASH2\",\"adzId\":\"s1\",\"adzUnionIdVals\":\"unit_splash\",\"adzType\":3,\"adzUnionType\":3,\"hotsplash\":1}]";

    @BeforeClass
    public static void serveAds() {
        server.putParam("adz_configs", CONFIGS);
        System.setProperty("max.units", "unit_banner,unit_inter,unit_video,unit_draw,unit_splash");
        System.setProperty("max.revenue", "0.002");
    }

    /** The game screen, once the online parameters are in and the first scene is loaded (7047). */
    static GameActivity startGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor("online parameters", ConfigHelper::isConfigReady);
        act(7047, "", "", "");
        return activity;
    }

    /** The view on top of the game screen's window. */
    static View top(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }
}
