/*
 * Stand-in for Google Mobile Ads' BaseAdView: the view that a banner (AdView) is.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    protected BaseAdView(Context context) {
        super(context);
    }
}
