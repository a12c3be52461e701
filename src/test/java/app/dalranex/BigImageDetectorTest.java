/*
 * Exercises big-image reporting on the game screen: a bitmap much larger than the view showing it
 * should produce exactly one apm_big_image event on the test server, while a bitmap close to its
 * view's size and a color drawable add none. events filters the server's recorded events by name
 * and returns their properties, and waitFor polls it because reports arrive asynchronously. The
 * test also checks that a view added straight to the content view is scanned, and that a later
 * layout pass does not report the same bitmap again.
 */
package app.dalranex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.game.GameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.statistics.ApmReporter;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigImageDetectorTest extends ServerTest {

    /**
     * Unwraps each event's properties object, so callers read report fields directly instead of
     * the event envelope.
     */
    private static List<JsonObject> events(String name) {
        return server.getEvents().stream().filter(e -> name.equals(e.get("name").getAsString()))
                .map(e -> e.getAsJsonObject("properties")).collect(Collectors.toList());
    }

    @Test
    public void anOversizedBitmapOnTheGameScreenIsReportedOnce() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView small = new ImageView(activity);
        // A 120x120 bitmap in a 100x100 view is close to its view size and is not reported; the
        // later count of two reports leaves no room for it.
        small.setImageBitmap(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        root.addView(small, new FrameLayout.LayoutParams(100, 100));
        ImageView big = new ImageView(activity);
        big.setImageBitmap(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        root.addView(big, new FrameLayout.LayoutParams(100, 100));
        // A state list whose current drawable is a color, beside it, does not stop the scan.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[0], new ColorDrawable(Color.RED));
        View stateListView = new View(activity);
        stateListView.setBackground(states);
        root.addView(stateListView, new FrameLayout.LayoutParams(100, 100));
        waitFor("big image report", () -> !events("apm_big_image").isEmpty());
        JsonObject report = events("apm_big_image").get(0);
        // Sizes are width and height joined with no separator: 1000 and 800 give "1000800", and
        // the 100x100 layout gives "100100".
        assertEquals("1000800", report.get("bitmap_size").getAsString());
        assertEquals("100100", report.get("view_size").getAsString());
        assertTrue(report.get("view_path").getAsString().contains("ImageView[3]"));
        assertTrue(report.has("_memory_size"));
        // An ad view beside the game's root, on the screen's content, is watched too.
        ImageView ad = new ImageView(activity);
        ad.setImageBitmap(Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad, new FrameLayout.LayoutParams(100, 100));
        waitFor("the ad view's report", () -> events("apm_big_image").size() == 2);

        // Forcing a new layout and advancing the main looper two seconds gives the detector a
        // chance to scan again. The marker event is sent afterwards, and waiting for it means any
        // duplicate report would already have reached the server when the count of two is checked.
        big.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ApmReporter.report("marker", null);
        waitFor("marker", () -> !events("marker").isEmpty());
        assertEquals(2, events("apm_big_image").size());
    }
}
