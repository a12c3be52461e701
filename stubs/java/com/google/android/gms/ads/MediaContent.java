/*
 * Stand-in for Google Mobile Ads' MediaContent: the main media of a native ad. The stand-in
 * network serves image ads only, so it holds the main image and no video.
 */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
