/*
 * Stand-in for Mintegral's MBBannerView: the banner view. Only its request id is read; nothing in the
 * program loads one, so it has none ("").
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private String requestId = "";

    public MBBannerView(Context context) {
        super(context);
    }

    public String getRequestId() {
        return requestId;
    }
}
