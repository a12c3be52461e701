package com.synovan.adapters;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

/**
 * Loads and holds the MAX hot-splash (app-open) ad for the ad manager, and passes its callbacks to the
 * listeners the ad manager sets.
 */
public class HotSplashManager {
    private static HotSplashManager instance;

    private MaxAppOpenAd mAppOpenAd;
    private String mUnitId;
    private SplashAdListener mAdListener;
    private SplashReviewListener mReviewListener;
    private SplashRevenueListener mRevenueListener;
    private boolean isRequesting;
    private boolean isShowing;

    public interface SplashAdListener {
        void onAdLoaded(MaxAd ad);

        void onAdLoadFailed(String unitId, int errorCode, String errorMessage);

        void onAdDisplayed(MaxAd ad);

        void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMessage);

        void onAdClicked(MaxAd ad);

        void onAdHidden(MaxAd ad);
    }

    public interface SplashReviewListener {
        void onCreativeIdGenerated(String creativeId, MaxAd ad);
    }

    public interface SplashRevenueListener {
        void onAdRevenuePaid(MaxAd ad);
    }

    public static synchronized HotSplashManager getInstance() {
        if (instance == null) {
            instance = new HotSplashManager();
        }
        return instance;
    }

    /** The app-open ad is made from its unit id alone, so no context is kept. */
    public void initSplash(Context ctx) {
    }

    public void setAdListener(SplashAdListener listener) {
        mAdListener = listener;
    }

    public void setAdReviewListener(SplashReviewListener listener) {
        mReviewListener = listener;
    }

    public void setRevenueListener(SplashRevenueListener listener) {
        mRevenueListener = listener;
    }

    /** A new app-open ad for the unit is made on the first load and whenever the unit changes. */
    public void loadHotSplash(String unitId) {
        if (mAppOpenAd == null || !unitId.equals(mUnitId)) {
            if (mAppOpenAd != null) {
                mAppOpenAd.destroy();
            }
            mUnitId = unitId;
            mAppOpenAd = new MaxAppOpenAd(unitId);
            mAppOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    isRequesting = false;
                    mAdListener.onAdLoaded(ad);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    isRequesting = false;
                    mAdListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    isShowing = true;
                    mAdListener.onAdDisplayed(ad);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    isShowing = false;
                    mAdListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    mAdListener.onAdClicked(ad);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    isShowing = false;
                    mAdListener.onAdHidden(ad);
                }
            });
            mAppOpenAd.setAdReviewListener((creativeId, ad) -> mReviewListener.onCreativeIdGenerated(creativeId, ad));
            mAppOpenAd.setRevenueListener(ad -> mRevenueListener.onAdRevenuePaid(ad));
        }
        isRequesting = true;
        mAppOpenAd.loadAd();
    }

    public boolean isRequestHotSplash() {
        return isRequesting;
    }

    /** True while the splash is on screen, from its display to its hiding. */
    public boolean isPossiblyShowActivity() {
        return isShowing;
    }

    /** Shows the loaded splash; false when none is ready (also what SplashAdapterManager names). */
    public boolean showHotSplash() {
        if (mAppOpenAd == null || !mAppOpenAd.isReady()) {
            return false;
        }
        mAppOpenAd.showAd();
        return true;
    }
}
