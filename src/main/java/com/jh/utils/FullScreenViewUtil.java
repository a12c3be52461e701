/*
 * Adding and removing both run on the Activity's UI thread, so mFullScreenView, which holds one
 * cover at a time, is only read and written there. A new add first drops any earlier cover, and
 * removal is harmless to repeat, so add, touch-close and removeFullScreenView may come in any
 * order.
 */
package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent full-screen cover put over the game while a full-screen ad shows. If the ad's
 * own close callback never comes, the player's first touch on the game lands on the cover,
 * which removes itself and tells its listener to close the ad.
 */
public class FullScreenViewUtil {
    private final Context mContext;
    private View mFullScreenView;

    public interface FullScreenCloseListener {
        void onTouchCloseAd();
    }

    public FullScreenViewUtil(Context context) {
        mContext = context;
    }

    public void addFullScreenView(final FullScreenCloseListener listener) {
        // A non-Activity context has no window to cover, so nothing is added and the listener is
        // never called.
        if (!(mContext instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView();
                View cover = new View(activity);
                cover.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Closing waits for ACTION_UP so the tap is finished first; returning true
                        // for every action, DOWN and MOVE included, keeps all touches from
                        // reaching the game beneath.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            removeView();
                            if (listener != null) {
                                listener.onTouchCloseAd();
                            }
                        }
                        return true;
                    }
                });
                activity.addContentView(cover, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mFullScreenView = cover;
            }
        });
    }

    public void removeFullScreenView() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView();
                }
            });
        }
    }

    private void removeView() {
        // The parent check skips a cover that is already detached from its window; the field is
        // cleared either way, so a second call does nothing.
        if (mFullScreenView != null && mFullScreenView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFullScreenView.getParent()).removeView(mFullScreenView);
        }
        mFullScreenView = null;
    }
}
