/*
 * Adapts Mintegral new-interstitial events to an AdMob mediation interstitial listener, passing
 * the stored adapter with each forwarded event and reporting it through ReportManager under the
 * placement and ad unit ids. The request id captured when resources finish loading is reused by
 * the later show and click reports, so those reports carry it only after a successful load.
 * setPlacementId should be called before loading, because each report reads placementId as it
 * stands when the event arrives.
 */
package app.ads.mintegral;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.jh.report.ReportManager;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralInterstitialBridge implements NewInterstitialListener {

    MBNewInterstitialHandler handler;
    private MediationInterstitialListener mediationListener;
    private MediationInterstitialAdapter mediationAdapter;
    private String adUnitId;
    private String placementId;
    /**
     * Filled from the handler on resource load success; stays null if the handler was null or no
     * load succeeded, and is then passed as-is to the show and click reports.
     */
    String requestId;
    String className = this.getClass().getName();
    public MintegralInterstitialBridge(MediationInterstitialListener listener,
                                       MBNewInterstitialHandler interstitialHandler,
                                       MediationInterstitialAdapter mediationAdapter,
                                       String adUnitId){
        handler = interstitialHandler;
        this.mediationListener = listener;
        this.mediationAdapter = mediationAdapter;
        this.adUnitId = adUnitId;
    }


    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

    }

    /**
     * Load success reaches the mediation layer here, once resources are ready, rather than in
     * onLoadCampaignSuccess, which does nothing.
     */
    @Override
    public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
        mediationListener.onAdLoaded(mediationAdapter);
        if(handler != null){
            requestId = handler.getRequestId();
        }
        ReportManager.getInstance().reportRequestAdScucess(placementId, adUnitId);
    }


    @Override
    public void onResourceLoadFail(MBridgeIds mBridgeIds, String reason) {
        // The mediation layer receives error code 0 here, while the report gets -999 together with
        // the SDK's reason text.
        mediationListener.onAdFailedToLoad(mediationAdapter, 0);
        ReportManager.getInstance().reportRequestAdError(placementId, -999, reason, adUnitId);
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        mediationListener.onAdOpened(mediationAdapter);
        ReportManager.getInstance().reportShowAd(placementId, requestId, adUnitId);

    }

    /**
     * Show failures are only reported; the mediation listener is not told.
     */
    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String reason) {
        ReportManager.getInstance().reportShowAdAdError(placementId, -999, reason, adUnitId);
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        // A click is forwarded first as leaving the application and then as a click, before it is
        // reported.
        mediationListener.onAdLeftApplication(mediationAdapter);
        mediationListener.onAdClicked(mediationAdapter);
        ReportManager.getInstance().reportClickAd(placementId, requestId, adUnitId);

    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // The close is reported before the mediation listener is told, and the reward info is
        // ignored.
        ReportManager.getInstance().reportCloseAd(placementId, adUnitId);

        mediationListener.onAdClosed(mediationAdapter);
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

    }
}
