/*
 * Forwards banner events from the MBridge SDK to an AdMob mediation listener, and mirrors load,
 * click and impression events to ReportManager. The instance keeps the placement and scene ids
 * given at construction. It also keeps the request id read from the banner view on a successful
 * load, which later click and impression reports reuse. Most callbacks do nothing when no
 * mediation listener was given.
 */
package app.ads.banner;

import android.view.View;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.jh.report.ReportManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class BannerAdapterListener implements  BannerAdListener {

    private final String logTag = BannerAdapterListener.class.getSimpleName();
    private MediationBannerListener listener;
    private MBBannerView bannerView;
    private MediationBannerAdapter adapter;
    /**
     * requestId stays null until onLoadSuccessed runs, so any report sent before that carries
     * null.
     */
    String placementId,requestId;
    private String sceneId;
    public BannerAdapterListener(MediationBannerListener listener,
                                 MBBannerView bannerView,
                                 MediationBannerAdapter adapter,
                                 String placementId,
                                 String sceneId){
        this.listener = listener;
        this.bannerView = bannerView;
        this.adapter = adapter;
        this.placementId = placementId;
        this.sceneId = sceneId;
    }
    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdClosed(adapter);
        }
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdClicked(adapter);
            ReportManager.getInstance().reportClickAd(placementId,requestId,sceneId);
        }
    }

    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdLeftApplication(adapter);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
        if (listener != null) {
            // The mediation listener gets the fixed error code 3, while the report gets the fixed
            // code -999 together with the SDK's message.
            listener.onAdFailedToLoad(adapter,3);
            ReportManager.getInstance().reportRequestAdError(placementId,-999,s,sceneId);
        }
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        if (listener != null) {
            // The request id is stored before onAdLoaded is called, so reports triggered after
            // that already carry it. The view is made visible only after a successful load.
            requestId = bannerView.getRequestId();
            listener.onAdLoaded(adapter);
            bannerView.setVisibility(View.VISIBLE);
            ReportManager.getInstance().reportRequestAdScucess(placementId,sceneId);
        }
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        // Unlike the other callbacks, this reports the impression even when no mediation listener
        // was given.
        ReportManager.getInstance().reportShowAd(placementId,requestId,sceneId);
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdOpened(adapter);
        }
    }
}
