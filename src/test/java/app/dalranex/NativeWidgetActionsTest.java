package app.dalranex;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeWidgetActionsTest extends RouterCallbackBase {

    @Test
    public void aNativeAdWidgetLoadsShowsOnTheGameScreenAndGoes() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String index = act(3040, "", "", "");
        assertEquals("0", act(3037, index, "1", ""));
        // An unknown widget loads nothing.
        assertEquals("0", act(3041, "", "", "[99,1,0]"));

        assertEquals("1", act(3041, "", "", "[" + index + ",1,0]"));
        assertEquals("1", act(3037, "", "", "[" + index + ",1]"));
        assertEquals("0", act(3037, "", "", "[" + index + ",2]"));
        act(3045, "", "", "[" + index + ",\"root\",10,20,300,200]");
        act(3046, "", "", "[" + index + ",\"background\"," + 0x00FF00 + ",0,0]");
        act(3042, "", "", "[" + index + ",1,0]");
        FrameLayout widget = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertTrue(widget.isShown());
        assertEquals("1", act(3037, "", "", "[" + index + ",2]"));
        FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) widget.getLayoutParams();
        assertEquals(10, rect.leftMargin);
        assertEquals(20, rect.topMargin);
        assertEquals(300, rect.width);
        assertEquals(0xFF00FF00, ((ColorDrawable) widget.getBackground()).getColor());

        act(3043, "", "", "[" + index + ",false]");
        assertEquals(View.GONE, widget.getVisibility());
        act(3039, index, "", "");
        assertEquals(-1, content.indexOfChild(widget));
        assertEquals("0", act(3037, index, "1", ""));
    }
}
