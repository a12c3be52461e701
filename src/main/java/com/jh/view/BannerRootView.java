package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The layout that holds the shown banner. It notes where the banner was last touched
 * ("x,y" in pixels inside the banner) for the click reports; the touch itself goes on to the ad.
 */
public class BannerRootView extends RelativeLayout {
    public static String lastClickPosition = "";

    public BannerRootView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastClickPosition = (int) ev.getX() + "," + (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
