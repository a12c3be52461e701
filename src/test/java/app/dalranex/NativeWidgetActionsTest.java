/*
 * Checks the native widget actions against one native slot served on adzType 5. Action 3040
 * creates a widget and answers its index. Action 3041 loads an ad into it, answering 1 only once
 * the network's ad is in and 0 for unknown indexes. Action 3045 sets the position and size of the
 * view named root, 3042 shows the widget in the last child of the content view, 3043 hides it and
 * 3039 removes it.
 */
package app.dalranex;

import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeWidgetActionsTest extends AdapterTestBase {

    @BeforeClass
    public static void serveSlots() {
        // The native slot (adzType 5) on Mintegral's server-side bid.
        serve(slot("NATIVE", 5, plat(136, "mtg_app,mtg_key,mtg_native", 2)));
        System.setProperty("mintegral.units", "mtg_native");
    }

    @Test
    public void aNativeAdWidgetShowsTheNativeSlotsAdOnTheGameScreenAndGoes() {
        GameActivity activity = AdsTestBase.startGame();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String index = act(3040, "", "", "");
        // Loaded only once the network's ad is in.
        assertEquals("0", act(3041, "", "", "[" + index + ",1,0]"));
        assertEquals("0", act(3037, index, "1", ""));
        // An unknown widget loads nothing.
        assertEquals("0", act(3041, "", "", "[99,1,0]"));

        waitFor("the native ad", () -> "1".equals(act(3041, "", "", "[" + index + ",1,0]")));
        // 3037 asks about a state of the widget: state 1 reads 1 once loaded, and state 2 reads 1
        // only after the widget is shown.
        assertEquals("1", act(3037, "", "", "[" + index + ",1]"));
        assertEquals("0", act(3037, "", "", "[" + index + ",2]"));
        act(3045, "", "", "[" + index + ",\"root\",10,20,300,200]");
        act(3042, "", "", "[" + index + ",1,0]");
        ViewGroup nativeRoot = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View widget = nativeRoot.getChildAt(0);
        assertTrue(widget.isShown());
        assertEquals("1", act(3037, "", "", "[" + index + ",2]"));
        // The x and y given to 3045, 10 and 20, become the widget's translation, and 300 becomes
        // its layout width.
        assertEquals(10f, widget.getTranslationX(), 0);
        assertEquals(20f, widget.getTranslationY(), 0);
        assertEquals(300, widget.getLayoutParams().width);

        act(3043, "", "", "[" + index + ",false]");
        assertEquals(0, nativeRoot.getChildCount());
        act(3039, index, "", "");
        assertEquals("0", act(3037, index, "1", ""));
    }
}
