/*
 * Checks the widget actions on a Robolectric game screen: 7169 answers "1" once a widget of the
 * game's provider is bound, and 7170 stores the game's info text and broadcasts an update to the
 * bound widget ids.
 */
package app.dalranex;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WidgetActionsTest {

    @Test
    public void widgetsShowOnceOneIsPlacedAndGetTheGamesInfo() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With no widget bound, both 7168 and 7169 answer "0"; only 7169 is checked again after
        // binding.
        assertEquals("0", GameActHelper.callAction(7168, "", "", ""));
        assertEquals("0", GameActHelper.callAction(7169, "", "", ""));

        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(activity, "game.CoinsWidget");
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(activity));
        // Binds widget id 5 to the provider game.CoinsWidget through Robolectric's shadow manager.
        widgets.addBoundWidget(5, info);
        assertEquals("1", GameActHelper.callAction(7169, "", "", ""));

        // The argument is a one-item list whose string is itself the JSON text {"coins":5}, which
        // is stored unchanged under "info".
        GameActHelper.callAction(7170, "", "", "[\"{\\\"coins\\\":5}\"]");
        assertEquals("{\"coins\":5}", activity.getSharedPreferences("extern_widget", Context.MODE_PRIVATE).getString("info", null));
        // Exactly one broadcast goes out, aimed at the provider and carrying the bound ids, here
        // only 5.
        assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        Intent update = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(info.provider, update.getComponent());
        assertArrayEquals(new int[]{5}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
