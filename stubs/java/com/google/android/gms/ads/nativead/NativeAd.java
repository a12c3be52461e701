/*
 * Stand-in for Google Mobile Ads' NativeAd: the assets of one native ad from the stand-in network
 * (see StandInNetwork): the network's name as headline, the unit as body, "Open" as call to
 * action, and one plain blue image as main image and media. Its impression and clicks go to the
 * AdListener of the AdLoader that loaded it, once a NativeAdView shows it.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInNetwork;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final Image image;
    private final MediaContent mediaContent;
    private AdListener adListener;
    private boolean impressionReported;

    public NativeAd(Context context, String adUnitId, ResponseInfo responseInfo, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
        this.image = new Image(new ColorDrawable(0xFF1565C0));
        this.mediaContent = new MediaContent(image.getDrawable());
    }

    public String getHeadline() {
        return StandInNetwork.NETWORK_NAME;
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return image;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        adListener = null;
    }

    void recordImpression() {
        if (!impressionReported && adListener != null) {
            impressionReported = true;
            adListener.onAdImpression();
        }
    }

    void performClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
