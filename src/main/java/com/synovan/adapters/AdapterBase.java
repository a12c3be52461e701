package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.CommonUtils;
import com.jh.report.ReportParamsBuilder;
import com.jh.sdk.GameParamProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import d1.ReportUtil;
import v1.AdzConfig;
import v1.AdzConfig2;
import v1.NetworkPlatConfig;
import x1.AdapterListener;

/**
 * The common root of the ad-network adapters of both generations: what the ads core drives
 * (handle, startShowAd, the bidding hooks, finish) and what the adapters hand back through the
 * notify methods to the AdapterListener. A request runs under a timer on the main looper; when it
 * ends first, the request fails with "time out" and later load answers are dropped.
 */
public abstract class AdapterBase {
    private static final long DEFAULT_REQ_OUT_TIME = 10000;
    private static final int NOTICE_TIME_OUT = 10000;

    /** The adzPlat of the network whose price this adapter's ad won with, 0 before one is known. */
    protected int priceAdzPlat;

    public Context ctx;
    /** The slot (zone) config. */
    public AdzConfig adzConfig;
    /** The network (platform) config. */
    public AdzConfig2 adPlatConfig;
    protected AdapterListener listener;

    protected boolean isTimeOut;
    /** The network's floor in this slot (USD eCPM). */
    protected double floorPrice;
    protected String creativeId;
    /** Platform event reports (request, fill, show, click...) go out only while this is true. */
    protected boolean canReportData = true;
    /** Bid price reports of a sub-network go out only while this is true. */
    protected boolean canReportBidding = true;

    /** The bid price, or the eCPM a load was notified with. */
    protected double adPrice;
    private double losePrice;
    private int losePlat;
    private double maxSecondPrice;
    private double maxSecondPriceBackUp;
    private List<HashMap<String, Object>> maxPriceSuccessPlat;
    private double startRotaRequestTime;
    private boolean showFailMainPlat;

    /** Set when the listener has heard how the current request ended. */
    private boolean isRequestEnd;
    private boolean isLoadSuccess;
    private boolean isShowed;

    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            requestC2STimeOut();
            requestTimeOut();
            // An adapter's own requestTimeOut may only clean up; the request still ends here.
            if (!isRequestEnd) {
                notifyRequestAdFail(-1, "time out");
            }
        }
    };

    protected AdapterBase() {
    }

    protected AdapterBase(Context ctx, AdzConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.listener = listener;
        this.floorPrice = adPlatConfig.floorPrice;
    }

    public int getPriceAdzPlat() {
        return priceAdzPlat;
    }

    // ---- the request ----

    /** Starts a request under the timer; false when the adapter could not start it. */
    public boolean handle() {
        isTimeOut = false;
        isRequestEnd = false;
        isLoadSuccess = false;
        isShowed = false;
        startTimer();
        if (startRequestAd()) {
            if (isCacheRequest()) {
                reportRequestAd();
            }
            return true;
        }
        stopTimer();
        return false;
    }

    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();

    /** Overridden by the bases; NativeAdAdapter shows with parameters instead. */
    public void startShowAd() {
    }

    public boolean isLoaded() {
        return isLoadSuccess && !isShowed;
    }

    protected long getReqOutTime() {
        return DEFAULT_REQ_OUT_TIME;
    }

    protected void startTimer() {
        timerHandler.removeCallbacks(timeOutRunnable);
        timerHandler.postDelayed(timeOutRunnable, getReqOutTime());
    }

    protected void stopTimer() {
        timerHandler.removeCallbacks(timeOutRunnable);
    }

    public void requestTimeOut() {
        isTimeOut = true;
        notifyRequestAdFail(-1, "time out");
        finish();
    }

    public void finish() {
        stopTimer();
        onFinishClearCache();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    // ---- notices to the core ----

    public void notifyRequestAdSuccess() {
        if (isTimeOut || isRequestEnd) {
            return;
        }
        stopTimer();
        isRequestEnd = true;
        isLoadSuccess = true;
        reportRequestAdScucess();
        if (listener != null) {
            listener.onReceiveAdSuccess(this);
        }
    }

    /** A load that comes with its price: getAdPrice() is ecpm when the core hears of it. */
    public void notifyRequestAdSuccess(double ecpm) {
        if (isTimeOut || isRequestEnd) {
            return;
        }
        adPrice = ecpm;
        notifyRequestAdSuccess();
    }

    public void notifyRequestAdFail(int code, String msg) {
        if (isRequestEnd) {
            return;
        }
        stopTimer();
        isRequestEnd = true;
        if (canReportData) {
            HashMap<String, Object> map = newReportMap(23);
            map.put("error_code", "" + code);
            map.put("error_msg", msg);
            GameParamProvider.getInstance().reportEventSever(map);
        }
        if (listener != null) {
            listener.onReceiveAdFailed(this, msg);
        }
    }

    public void notifyShowAd() {
        isShowed = true;
        if (canReportData) {
            report(3);
        }
        if (listener != null) {
            listener.onShowAd(this);
        }
    }

    public void notifyShowAdError(int code, String msg) {
        HashMap<String, Object> map = newReportMap(26);
        if (showFailMainPlat) {
            map.put("platformId", adPlatConfig.platId);
        }
        map.put("error_code", "" + code);
        map.put("error_msg", msg);
        GameParamProvider.getInstance().reportEventSever(map);
        if (listener != null) {
            listener.onShowAdError(this, msg);
        }
    }

    public void notifyClickAd() {
        if (canReportData) {
            report(4);
        }
        if (listener != null) {
            listener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
        if (listener != null) {
            listener.onCloseAd(this);
        }
    }

    public void notifyVideoStarted() {
        notifyShowAd();
    }

    public void notifyVideoCompleted() {
        if (canReportData) {
            report(16);
        }
        if (listener != null) {
            listener.onVideoCompleted(this);
        }
    }

    public void notifyVideoRewarded(String reward) {
        if (listener != null) {
            listener.onVideoRewarded(this, reward);
        }
    }

    public void notifyCloseVideoAd() {
        notifyCloseAd();
    }

    // ---- bidding ----

    /** 0 waterfall, 1 client-side, 2 server-side bid, from the network config. */
    public boolean isBidding() {
        return adPlatConfig.bidding > 0;
    }

    /** True for a client-side bidder that gets its price before the request (see notifyBidPrice). */
    public boolean isPreLoadBid() {
        return false;
    }

    /** Starts this adapter's bid round: no price yet, and its bid request entry (null: no bid). */
    public BidRequest handleBidder() {
        isTimeOut = false;
        adPrice = 0;
        return preLoadBid();
    }

    /** The adapter's entry in a bid request; null when it does not bid this round. */
    protected BidRequest preLoadBid() {
        return null;
    }

    /** The bid answer for this adapter; the bidding adapters keep its payload and call notifyBidPrice. */
    public void onBidResult(BidResult bidResult) {
    }

    /**
     * The auction's outcome for this adapter. On a win, price is the price it had to beat and
     * ext may carry that bidder's platform under "losePlat".
     */
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        if (isWin) {
            losePrice = price;
            Object plat = ext == null ? null : ext.get("losePlat");
            losePlat = plat instanceof Integer ? (Integer) plat : 0;
        }
    }

    /**
     * The bid price this adapter got. A price under the floor loses at once (at the floor plus
     * less than a cent) and counts as no bid; a late price after a timeout is dropped.
     */
    public void notifyBidPrice(double price) {
        if (isTimeOut) {
            return;
        }
        if (price > 0 && price < floorPrice) {
            receiveBidResult(false, floorPrice + Math.random() / 100, "floor", new HashMap<>());
            price = 0;
        }
        adPrice = price > 0 ? price : 0;
        if (listener != null) {
            listener.onBidPrice(this);
        }
    }

    /** Sends the win notice (nurl) or the loss notice (lurl) of a server-side bid. */
    protected void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String lossReason) {
        String url = isWin ? nurl : lurl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ReportUtil.report(url, NOTICE_TIME_OUT);
    }

    public double getAdPrice() {
        return adPrice;
    }

    public double getConfigAdPrice() {
        return adPlatConfig.floorPrice;
    }

    public double getBidOrWfFloorPrice() {
        return floorPrice;
    }

    public double getLosePrice() {
        return losePrice;
    }

    public int getLosePlat() {
        return losePlat;
    }

    // ---- what the mediation (MAX) adapters report and override ----

    protected int getMediationType() {
        return 0;
    }

    /** The sub-network name when its price needed mending; "" otherwise. */
    protected String getAdNetworkName() {
        return "";
    }

    public boolean isCacheRequest() {
        return false;
    }

    public String getLoadNetWorkName() {
        return "";
    }

    protected NetworkPlatConfig getAdNetworkConfig() {
        return null;
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    /** Called when the request timer ends, before requestTimeOut(). */
    public void requestC2STimeOut() {
    }

    public Integer getMaxExchangePlatId() {
        return null;
    }

    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    /** Sub-network ids that replace this adapter's own in its reports. */
    public HashMap<String, Object> getExtraReportParameter() {
        return null;
    }

    public double getSDKPrice() {
        return 0;
    }

    public void setShowFailMainPlat(boolean showFailMainPlat) {
        this.showFailMainPlat = showFailMainPlat;
    }

    public void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    /** Tells this platform's slot apart in caches shared by adapters: "platId_adzCode_adzType". */
    public String getPlatAdzCodeAdzTypeKey() {
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    public int getMaxPricePlatId(NetworkPlatConfig virIds) {
        return virIds == null ? adPlatConfig.platId : virIds.platformId;
    }

    /** 41 when no sub-network is known, as the MAX manager does. */
    public int getMaxPriceAdzPlat(NetworkPlatConfig virIds) {
        return virIds == null ? 41 : virIds.adzPlat;
    }

    public void setMaxPriceSuccessPlat(List<HashMap<String, Object>> maxPriceSuccessPlat) {
        this.maxPriceSuccessPlat = maxPriceSuccessPlat;
    }

    public void setSecondPriceMax(double secondPrice, double secondPriceBackUp, int adzPlat) {
        maxSecondPrice = secondPrice;
        maxSecondPriceBackUp = secondPriceBackUp;
        priceAdzPlat = adzPlat;
    }

    public double getMaxSecondPrice() {
        return maxSecondPrice;
    }

    public double getMaxSecondPriceBackUp() {
        return maxSecondPriceBackUp;
    }

    // ---- reports (upTypes as the MAX manager's: 1 request, 2 fill, 3 show, 4 click, 7 mediation
    // request, 16 video complete, 18 bid price, 21 mediation fill, 22 price, 23 request error,
    // 26 show error) ----

    private HashMap<String, Object> newReportMap(int upType) {
        HashMap<String, Object> map = ReportParamsBuilder.newMediationEventReportParamsMap(adzConfig, adPlatConfig.platId);
        map.put("adIdVals", adPlatConfig.adIdVals);
        HashMap<String, Object> extra = getExtraReportParameter();
        if (extra != null) {
            map.putAll(extra);
        }
        if (getMediationType() > 0) {
            map.put("mediationType", getMediationType());
        }
        if (!TextUtils.isEmpty(getAdNetworkName())) {
            map.put("adNetworkName", getAdNetworkName());
        }
        map.put("upType", upType);
        return map;
    }

    /** The mediation's own report: this adapter's platform, without sub-network ids. */
    private HashMap<String, Object> newUnionReportMap(int upType) {
        HashMap<String, Object> map = ReportParamsBuilder.newMediationEventReportParamsMap(adzConfig, adPlatConfig.platId);
        map.put("bidding", isBidding() ? 1 : 0);
        map.put("upType", upType);
        return map;
    }

    private void report(int upType) {
        GameParamProvider.getInstance().reportEventSever(newReportMap(upType));
    }

    public void reportRequestAd() {
        if (canReportData) {
            report(1);
        }
    }

    public void reportRequestAdScucess() {
        if (canReportData) {
            report(2);
        }
    }

    public void reportChildBidRequest() {
        HashMap<String, Object> map = newReportMap(1);
        map.put("bidding", 1);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    public void reportUnionRequest() {
        GameParamProvider.getInstance().reportEventSever(newUnionReportMap(7));
    }

    public void reportUnionBidRequest() {
        GameParamProvider.getInstance().reportEventSever(newUnionReportMap(7));
    }

    /** upType 21 with the seconds since setRotaRequestTime (-1..300) and the price. */
    public void reportUnionBidRequestSuccess(double ecpm) {
        HashMap<String, Object> map = newUnionReportMap(21);
        double fillTime = (System.currentTimeMillis() - startRotaRequestTime) / 1000;
        map.put("fillTime", Math.max(-1, Math.min(300, fillTime)));
        map.put("bidPrice", ecpm);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /** The price of one show, in millionths of a USD as the callers format it. */
    public void reportAdvPrice(String price, int priceType) {
        HashMap<String, Object> map = newReportMap(22);
        map.put("showPrice", price);
        map.put("priceType", priceType);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    public void reportUnionAdvPrice(String price) {
        HashMap<String, Object> map = newUnionReportMap(22);
        map.put("showPrice", price);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /** A fill whose price was mended or missing (priceType 2): the network and its own revenue. */
    public void reportFilledValueEvent(String networkName, String pid, double revenue) {
        HashMap<String, Object> map = newReportMap(22);
        map.put("adNetworkName", networkName);
        map.put("pid", pid);
        map.put("showPrice", String.format(Locale.US, "%.8f", revenue));
        map.put("priceType", 2);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /** upType 18 for each network that bid inside the mediation for this fill. */
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> successPlat, String pid, String unitId) {
        if (successPlat == null || !canReportBidding) {
            return;
        }
        for (HashMap<String, Object> plat : successPlat) {
            HashMap<String, Object> map = newUnionReportMap(18);
            map.putAll(plat);
            map.put("pid", pid);
            map.put("adIdVals", unitId);
            map.put("winPrice", String.format(Locale.US, "%.8f", CommonUtils.parseDouble(plat.get("price"), 0)));
            GameParamProvider.getInstance().reportEventSever(map);
        }
    }
}
