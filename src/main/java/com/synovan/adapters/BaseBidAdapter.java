package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.common.common.utils.CommonUtils;
import com.jh.bean.MaxPriceBean;
import com.jh.utils.PriceUtils;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import v1.NetworkPlatConfig;
import x1.AdapterListener;

/**
 * Base of the banner adapters (waterfall or bid): the banner container they show in, a main-thread
 * handler, and the MAX banner's price and revenue-callback state.
 */
public abstract class BaseBidAdapter extends AdapterBase {
    public ViewGroup rootView;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean sdkRevenueCallback;
    private boolean sdkShowCallback;

    public BaseBidAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    @Override
    public abstract void startShowAd();

    /** A banner request may take the slot's skipOutTime (seconds) when it sets one. */
    @Override
    protected long getReqOutTime() {
        double skipOutTime = ((BannerAdConfig) adzConfig).skipOutTime;
        return skipOutTime > 0 ? (long) (skipOutTime * 1000) : super.getReqOutTime();
    }

    protected void addAdView(View view) {
        rootView.addView(view);
    }

    protected void addAdView(View view, RelativeLayout.LayoutParams params) {
        rootView.addView(view, params);
    }

    /** The slot's explore floor ("explore_floor", as the MAX manager reads it); below 0 means none. */
    public double getExplorePrice() {
        return CommonUtils.parseDouble(adzConfig.customParams.get("explore_floor"), -1D);
    }

    /** 0 while an explore floor is set, -1 otherwise, as the MAX manager marks its banners. */
    public int getShowType() {
        return getExplorePrice() >= 0 ? 0 : -1;
    }

    public MaxPriceBean getMaxPriceBean(MaxAd maxAd, NetworkPlatConfig virIds, double revenue) {
        return PriceUtils.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(), getMaxPricePlatId(virIds), getMaxPriceAdzPlat(virIds), revenue);
    }

    public void setMaxPriceMessage(MaxPriceBean maxPriceBean) {
        setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
        setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
    }

    /** Reports the shown banner's revenue once both its show and revenue callbacks came. */
    public void reportJhAdvPrice() {
    }

    public boolean isSdkRevenueCallback() {
        return sdkRevenueCallback;
    }

    public void setSdkRevenueCallback(boolean sdkRevenueCallback) {
        this.sdkRevenueCallback = sdkRevenueCallback;
    }

    public boolean isSdkShowCallback() {
        return sdkShowCallback;
    }

    public void setSdkShowCallback(boolean sdkShowCallback) {
        this.sdkShowCallback = sdkShowCallback;
    }
}
