/*
 * Places placeholder ad views over the game screen and takes them off again, one view per adKey.
 * loadAndShowAds and removeAds run on the caller's thread but only post work to the UI thread. All
 * changes to the views and to adsViews happen in those posted runnables, so the map never needs a
 * lock. A view stays on the screen until removeAds is called with its key or another
 * loadAndShowAds call replaces it.
 */
package iconads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Icon and streamer ads on the game screen, keyed by adKey. No ad network's adapter serves them, so
 * each shows as a plain "AD" placeholder at the given position and size and answers not loaded.
 */
public class GameInfoProvider {
    private static final String TAG = "COM-GameInfoProvider";
    private static GameInfoProvider instance;

    // touched on the UI thread only
    private final Map<String, View> adsViews = new HashMap<>();

    public static synchronized GameInfoProvider getInstance() {
        if (instance == null) {
            instance = new GameInfoProvider();
        }
        return instance;
    }

    /**
     * A width or height of zero or less falls back to wrap content, and x and y become the left
     * and top margins. For example, width 0 and height 120 give a view as wide as its "AD" text
     * and 120 pixels tall.
     */
    public boolean loadAndShowAds(final String adKey, int type, final int x, final int y, final int width, final int height) {
        Context context = UserAppHelper.getInstance().getAppContext();
        // Without a live Activity as the app context, nothing is posted, and the call ends here
        // with false.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            LogUtils.log(TAG, "loadAndShowAds no game activity, adKey = " + adKey);
            return false;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the key first means a second call with the same adKey replaces the old
                // view instead of stacking a new one over it.
                removeView(adKey);
                TextView view = new TextView(activity);
                view.setText("AD");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFFE65100);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width > 0 ? width : FrameLayout.LayoutParams.WRAP_CONTENT, height > 0 ? height : FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = x;
                params.topMargin = y;
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
                adsViews.put(adKey, view);
            }
        });
        LogUtils.log(TAG, "loadAndShowAds adKey = " + adKey + ", type = " + type + ", x = " + x + ", y = " + y);
        // The result is false on both paths, and the view is only added later, once the runnable
        // runs on the UI thread.
        return false;
    }

    /**
     * The index is only logged. When the app context is not an Activity, nothing is removed.
     */
    public void removeAds(final String adKey, int index) {
        Context context = UserAppHelper.getInstance().getAppContext();
        LogUtils.log(TAG, "removeAds adKey = " + adKey + ", index = " + index);
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView(adKey);
                }
            });
        }
    }

    /**
     * An unknown key does nothing, and a view that has already lost its parent is only dropped
     * from the map.
     */
    private void removeView(String adKey) {
        View view = adsViews.remove(adKey);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
