package com.ads.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.jh.report.ReportParamsBuilder;
import com.jh.sdk.GameParamProvider;

import java.util.HashMap;

import bidding.BidRequest;
import v1.AdzConfig;
import v1.AdzConfig2;
import x1.AdapterListener;

/**
 * Root of the older generation of adapters (package com.ads.adapters) on the common root
 * com.synovan.adapters.AdapterBase: the names this generation drives and reports by. A request is
 * handle(count) (the root's timed handle()), a bid round handleBidder(); a failure carries a
 * message only (notifyRequestAdFail(String)); a timeout fails with "requestTimeOut". A finished
 * adapter drops its Context, so it does not start again.
 */
public abstract class BaseAdapter extends com.synovan.adapters.AdapterBase {
    /** Set when a pre-load bid did not answer in time; its price is then 0. */
    protected boolean isBidTimeOut;
    /** The request count of this adapter in its slot's current round, as handle(count) gives it. */
    protected int numCount;

    /** For bases that set ctx, adzConfig and adPlatConfig themselves (BaseBidAdapter). */
    protected BaseAdapter() {
    }

    protected BaseAdapter(Context ctx, AdzConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    // ---- the request ----

    @Override
    public boolean handle() {
        return handle(numCount);
    }

    public boolean handle(int count) {
        setNumCount(count);
        return super.handle();
    }

    /** Starts a bid round: clears the bid state and returns this adapter's bid request (null: no bid). */
    public BidRequest handleBidder() {
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidder = preLoadBid();
        if (bidder != null) {
            notifyBidPriceRequest();
        }
        return bidder;
    }

    public void setNumCount(int count) {
        numCount = count;
    }

    /** AdsBidType.WTF, C2S or S2S, from the network config. */
    public int getBiddingType() {
        return adPlatConfig.bidding;
    }

    public void setBidAdPrice(double price) {
        adPrice = price;
    }

    @Override
    public void requestTimeOut() {
        isTimeOut = true;
        notifyRequestAdFail("requestTimeOut");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        ctx = null;
    }

    // ---- notices ----

    public void notifyRequestAdFail(String msg) {
        super.notifyRequestAdFail(-1, msg);
    }

    /** This generation fails by message: a coded failure goes through notifyRequestAdFail(String). */
    @Override
    public void notifyRequestAdFail(int code, String msg) {
        notifyRequestAdFail(msg);
    }

    public void notifyBidPriceRequest() {
        reportChildBidRequest();
    }

    public void notifyBidPriceRequestSuccess() {
        if (canReportBidding) {
            HashMap<String, Object> map = newReportMap(18);
            map.put("bidding", 1);
            map.put("bidPrice", adPrice);
            report(map);
        }
    }

    public void notifyReportBidPriceRequestFail(String msg) {
        if (canReportBidding) {
            HashMap<String, Object> map = newReportMap(23);
            map.put("bidding", 1);
            map.put("error_msg", msg);
            report(map);
        }
    }

    // ---- reports (upTypes as the root's: 2 fill, 3 show, 4 click, 18 bid price, 23 request
    // error, 26 show error) ----

    private HashMap<String, Object> newReportMap(int upType) {
        HashMap<String, Object> map = ReportParamsBuilder.newMediationEventReportParamsMap(adzConfig, adPlatConfig.platId);
        map.put("adIdVals", adPlatConfig.adIdVals);
        map.put("upType", upType);
        return map;
    }

    private void report(HashMap<String, Object> map) {
        GameParamProvider.getInstance().reportEventSever(map);
    }

    public void reportRequestAdFail(String msg) {
        if (canReportData) {
            HashMap<String, Object> map = newReportMap(23);
            map.put("error_code", "-1");
            map.put("error_msg", msg);
            report(map);
        }
    }

    /** A waterfall fill counts as a fill. */
    public void reportWaterFallSuccess() {
        reportRequestAdScucess();
    }

    public void reportShowAd(String requestId, int showType) {
        if (canReportData) {
            HashMap<String, Object> map = newReportMap(3);
            if (!TextUtils.isEmpty(requestId)) {
                map.put("requestId", requestId);
            }
            map.put("showType", showType);
            report(map);
        }
    }

    public void reportShowAdError(int code, String msg) {
        HashMap<String, Object> map = newReportMap(26);
        map.put("error_code", "" + code);
        map.put("error_msg", msg);
        report(map);
    }

    public void reportClickAd() {
        if (canReportData) {
            report(newReportMap(4));
        }
    }
}
