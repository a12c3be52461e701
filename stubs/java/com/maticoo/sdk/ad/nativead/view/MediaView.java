/*
 * Stand-in for zMaticoo's MediaView: shows a native ad's media, here its solid colour.
 */
package com.maticoo.sdk.ad.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.maticoo.sdk.ad.nativead.MediaContent;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) {
        setBackgroundColor(mediaContent.getColour());
    }
}
