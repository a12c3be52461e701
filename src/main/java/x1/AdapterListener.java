package x1;

import com.synovan.adapters.AdapterBase;

/**
 * What the ads core hears from an ad-network adapter. Every adapter base hands its events here;
 * the per-base spellings (BannerAdListener2, AdCallbackListener, AdCallback, listener.*,
 * adlistener.*, CoreListener, ...) are this interface.
 */
public interface AdapterListener {
    void onReceiveAdSuccess(AdapterBase adapter);

    void onReceiveAdFailed(AdapterBase adapter, String msg);

    /** A bid adapter has a price (adapter.getAdPrice(), 0 for no bid). */
    void onBidPrice(AdapterBase adapter);

    void onShowAd(AdapterBase adapter);

    void onShowAdError(AdapterBase adapter, String msg);

    void onClickAd(AdapterBase adapter);

    void onCloseAd(AdapterBase adapter);

    void onVideoCompleted(AdapterBase adapter);

    void onVideoRewarded(AdapterBase adapter, String reward);
}
