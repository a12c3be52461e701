/*
 * Wraps the AppLovin MAX banner view and carries the per-banner state that its callers read and
 * write: platform id, floor price, eCPM values, callback flags, creative id, failure count and
 * show type. Loading runs on the main-thread handler. postLoadRunnable schedules a load, and each
 * load first restarts a timeout that reports to the registered BannerRequestListener if it fires.
 * setEcpm derives the stored eCPM from the ad's revenue and replaces a non-positive Facebook value
 * with a known price. Most fields are volatile because the handler runnables and outside callers
 * both touch them.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.ads.MaxAdView;
import com.ads.adapters.MaxAdsHelper;
import com.common.common.utils.CommonUtils;
import com.jh.bean.MaxPriceBean;
import com.jh.utils.LogUtil;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class MaxJhBannerView extends MaxAdView {
    //请求Bannner 超时
    private BannerRequestListener bannerRequestListener;
    private final String TAG = "MaxJhBannerView ";
    private volatile int platId = 0;
    private volatile double floorPrice = -1d;
    private volatile boolean isLoadBanner;
    /**
     * Incremented by addRequestFailureCount and reset or overwritten through
     * setRequestFailureCount.
     */
    private long requestFailureCount = 0L;
    private volatile boolean isMetaErrorPrice;
    private volatile double ecpm;
    private volatile double currentShowBannerEcpm;
    private volatile boolean isExploreBanner;

    private volatile MaxPriceBean bannerShowPlatJhPriceBean;
    private String mBannerLoadName;
    private volatile boolean isBannerShowCallback; //是否显示回调
    private volatile boolean isBannerRevenueCallback;
    private volatile MaxAd maxBannerRevenueAd;
    private volatile boolean refreshNeedReportAdsRevenue;  //是否刷新到达上报的 Revenue回调
    private v1.BannerAdConfig bannerConfig;
    private String creativeId;
    /**
     * Milliseconds since the epoch, stored as a double; it is reset at the start of every load run
     * by loadRunnable.
     */
    private double bannerStartTime = System.currentTimeMillis();
    /**
     * Bound to the main looper, so loadRunnable and timeoutRunnable always run on the UI thread
     * whatever thread posts them.
     */
    private volatile Handler handler = new Handler(Looper.getMainLooper());
    private int showType=-1;


    public MaxJhBannerView(String adUnitId, Context context, @NonNull v1.BannerAdConfig bannerConfig,
                           MaxAdViewConfiguration maxAdViewConfiguration) {
        super(adUnitId, maxAdViewConfiguration);
        this.bannerConfig = bannerConfig;
    }

    public void addRequestFailureCount() {
        this.requestFailureCount = requestFailureCount + 1;
    }

    public MaxPriceBean getBannerShowPlatJhPriceBean() {
        return bannerShowPlatJhPriceBean;
    }

    public double getBannerStartTime() {
        return bannerStartTime;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public double getCurrentShowBannerEcpm() {
        return currentShowBannerEcpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public MaxAd getMaxBannerRevenueAd() {
        return maxBannerRevenueAd;
    }

    public int getPlatId() {
        return platId;
    }

    public long getRequestFailureCount() {
        return requestFailureCount;
    }

    public int getShowType() {
        return showType;
    }

    public String getmBannerLoadName() {
        return mBannerLoadName;
    }

    public boolean isBannerRevenueCallback() {
        return isBannerRevenueCallback;
    }

    public boolean isBannerShowCallback() {
        return isBannerShowCallback;
    }

    public boolean isExploreBanner() {
        return isExploreBanner;
    }

    public boolean isLoadBanner() {
        return isLoadBanner;
    }

    public boolean isMetaErrorPrice() {
        return isMetaErrorPrice;
    }

    public boolean isRefreshNeedReportAdsRevenue() {
        return refreshNeedReportAdsRevenue;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch is handed to the SafeDK touch detector, tagged with the AppLovin package,
        // before normal dispatch; the dispatch result is unchanged.
        DetectTouchUtils.viewOnTouch("com.applovin", this, me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // never true: the view is always measured normally
        if (1 == 0) {
            this.setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Order matters here: the start time and the timeout are set before loadAd, so the timeout
     * covers the whole request. For example, skipOutTime 10 schedules the timeout 10000.0 ms
     * later.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug(" load Banner loadRunnable " + getPlatId());
            bannerStartTime = System.currentTimeMillis();
            postTimeOutRunnable(bannerConfig.skipOutTime * 1000.0);
            loadAd();

        }
    };

    /**
     * Fires only if it has not been removed first with removeTimeOutRunnable. Nothing here cancels
     * it when the load finishes.
     */
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (bannerRequestListener != null) {
                bannerRequestListener.requestTimeOut();
            }
        }
    };


    public void postLoadRunnable(long time) {
        // Cancelling any pending load first means repeated calls leave a single scheduled load,
        // set to the most recent delay.
        removeLoadRunnable();
        handler.postDelayed(loadRunnable, time);
    }

    public void postTimeOutRunnable(double delayTime) {
        LogUtil.LogDByDebug(" postTimeOutRunnable delayTime " + delayTime);
        // Removing first means a new load restarts the timeout window instead of adding a second
        // timer. 50000L is the fallback value passed to the conversion.
        removeTimeOutRunnable();
        handler.postDelayed(timeOutRunnable, CommonUtils.toLong(Double.valueOf(delayTime), 50000L));
    }

    public void removeLoadRunnable() {
        handler.removeCallbacks(loadRunnable);
    }

    public void removeTimeOutRunnable() {
        handler.removeCallbacks(timeOutRunnable);
    }

    public void setBannerBackFloorPriceToMax(double floorPriceToMax) {
        // Stored locally before MaxAdsHelper is told, so setEcpm can already use the new floor
        // as a fallback.
        floorPrice = floorPriceToMax;
        MaxAdsHelper.setBannerBackFloorPriceToMax(this, floorPriceToMax);
    }

    public void setBannerRequestListener(BannerRequestListener bannerRequestListener) {
        this.bannerRequestListener = bannerRequestListener;
    }

    public void setBannerRevenueCallback(boolean bannerRevenueCallback) {
        isBannerRevenueCallback = bannerRevenueCallback;
    }

    public void setBannerShowCallback(boolean bannerShowCallback) {
        isBannerShowCallback = bannerShowCallback;
    }

    public void setBannerShowPlatJhPriceBean(MaxPriceBean bannerShowPlatJhPriceBean) {
        this.bannerShowPlatJhPriceBean = bannerShowPlatJhPriceBean;
    }

    public void setBannerStartTime(double bannerStartTime) {
        this.bannerStartTime = bannerStartTime;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setCurrentShowBannerEcpm(double currentShowBannerECPM) {
        this.currentShowBannerEcpm = currentShowBannerECPM;
    }

    /**
     * 设置ecpm
     */
    public void setEcpm(@NonNull MaxAd ad) {
        //  防止Meta  出现显示时为0的情况
        double ecpmValue = ad.getRevenue();
        // Non-positive revenue is corrected only for the Facebook network. For example, revenue 0
        // with floorPrice 0.8 gives ecpm 0.8. If the floor is still the default -1, the currently
        // shown banner's eCPM is used instead. Other networks keep their revenue as reported, even
        // when it is 0 or negative.
        if (ecpmValue <= 0 && "Facebook".equalsIgnoreCase(ad.getNetworkName())) {
            if (floorPrice > 0) {
                ecpmValue = floorPrice;
            } else {
                ecpmValue = currentShowBannerEcpm;
            }
            // Marks that the stored ecpm is substituted, not reported; any later setEcpm call with
            // a valid price clears the mark.
            isMetaErrorPrice = true;
        } else {
            isMetaErrorPrice = false;
        }
        ecpm = ecpmValue;
    }

    public void setExploreBanner(boolean exploreBanner) {
        isExploreBanner = exploreBanner;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setLoadBanner(boolean loadBanner) {
        isLoadBanner = loadBanner;
    }

    public void setMaxBannerRevenueAd(MaxAd maxBannerRevenueAd) {
        this.maxBannerRevenueAd = maxBannerRevenueAd;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public void setRefreshNeedReportAdsRevenue(boolean refreshNeedReportAdsRevenue) {
        this.refreshNeedReportAdsRevenue = refreshNeedReportAdsRevenue;
    }

    public void setRequestFailureCount(long requestFailureCount) {
        this.requestFailureCount = requestFailureCount;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setmBannerLoadName(String mBannerLoadName) {
        this.mBannerLoadName = mBannerLoadName;
    }

    @Override
    public String toString() {
        return "MaxJhBannerView{" +
                ", platId=" + platId +
                ", floorPrice=" + floorPrice +
                ", isLoadBanner=" + isLoadBanner +
                ", requestFailureCount=" + requestFailureCount +
                ", isMetaErrorPrice=" + isMetaErrorPrice +
                ", ecpm=" + ecpm +
                ", currentShowBannerEcpm=" + currentShowBannerEcpm +
                ", mBannerLoadName='" + mBannerLoadName + '\'' +
                ", creativeId='" + creativeId + '\'' +
                ", showType=" + showType +
                '}';
    }

    /**
     * Implemented by whoever drives loading; requestTimeOut is called on the main thread.
     */
    public interface BannerRequestListener {
        void requestTimeOut();
    }
}
