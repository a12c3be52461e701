/*
 * Base for adapters that join bidding or the waterfall. handleBidder resets the bid state and asks
 * the subclass for a pre-load Bidder. For C2S it then either arms a bid timeout on the main-thread
 * handler or starts the request. handle reports success at once for C2S without pre-load, because
 * handleBidder already started that load; otherwise it starts the request through startLoad.
 * Subclass SDK callbacks return through the notify methods, which drop late events after a
 * timeout, stop the timer, report and forward to coreListener. finish clears the subclass cache
 * first, then drops coreListener, rootView and ctx.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.utils.AdsBidType;

import bidding.BidRequest;
import v1.AdzConfig2;
import v1.AdzConfig;
import x1.AdapterListener;

import java.util.HashMap;

public abstract class BaseBidAdapter extends BaseAdapter {

    public ViewGroup rootView;
    /**
     * Bound to the main looper so the bid timeout runs on the UI thread.
     */
    private Handler mHandler;
    public AdapterListener coreListener;

    /**
     * Runs when a pre-load C2S bid does not answer in time: marks the bid as timed out, sets the
     * price to 0 and reports to coreListener so the auction goes on without this adapter.
     */
    private Runnable bidTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0f);

            if (coreListener != null) {
                coreListener.onBidPrice(BaseBidAdapter.this);
            }
        }
    };

    public BaseBidAdapter(ViewGroup rootView, Context ctx, AdzConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private boolean startLoad() {

        // The timer starts before the subclass request so the request timeout covers it.
        startTimer();
        if (startRequestAd()) {
            // A C2S request without pre-load announces a bid request; a cache request reports the
            // request instead.
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                notifyBidPriceRequest();
            } else if (isCacheRequest()) {
                reportRequestAd();
            }
            return true;
        } else {

            stopTimer();
            // A C2S adapter whose request could not start reports its bid at once so the auction
            // does not wait for it.
            if (getBiddingType() == AdsBidType.C2S && coreListener != null) {
                coreListener.onBidPrice(BaseBidAdapter.this);
            }
        }

        return false;
    }

    public abstract boolean startRequestAd();

    @Override
    public void finish() {
        // Runs while ctx and rootView are still set, so the subclass can use them for cleanup.
        onFinishClearCache();

        coreListener = null;
        rootView = null;
        ctx = null;
    }

    public abstract void onFinishClearCache();

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean handle(int count) {

        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        }

        return startLoad();
    }

    @Override
    public BidRequest handleBidder() {
        // 初始化终止竞价标志
        isBidTimeOut = false;
        // 初始化竞价价格
        setBidAdPrice(0f);

        BidRequest bidder = preLoadBid();

        if (bidder != null) { // 通知竞价开始
            notifyBidPriceRequest();
        }

        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // With a bidder the timeout waits getReqOutTime; with no bidder the delay is 0, so
                // a zero price is posted on the next main-loop turn.
                mHandler.postDelayed(bidTimeOutRunnable, (bidder != null) ? getReqOutTime() : 0);
            } else {
                startLoad();
            }
        }
        return bidder;
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    @Override
    public void notifyCloseAd() {
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    public void notifyPriceSuccess(double adPrice) {
        // A price arriving after the request timeout is ignored.
        if (isTimeOut) {
            return;
        }
        stopTimer();
        notifyBidPrice(adPrice);
    }

    public void notifyBidPrice(double adPrice) {

        // 检测竞价状态 是否超时
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            // A price that arrives in time cancels the pending bid timeout.
            mHandler.removeCallbacks(bidTimeOutRunnable);
            //停止请求最高价时的定时器

        }

        setBidAdPrice(adPrice);

        if (adPrice > 0) { //如果竞价价格合法 即接受竞价
            notifyBidPriceRequestSuccess();
            //输掉ownbidder的情况
            // A price above 0 but below floorPrice is reported as a lost bid at floorPrice plus a
            // random amount in [0, 0.01), and the bid price is reset to 0; for example, floor 1.0
            // and price 0.8 give a loss value between 1.0 and 1.01.
            if (adPrice < floorPrice) {
                double random = Math.random() / 100;
                receiveBidResult(false, floorPrice + random, "wtf", new HashMap<>());
                adPrice = 0;
                setBidAdPrice(adPrice);
            }
        } else {  // 如果竞价价格为0 丢弃
            notifyReportBidPriceRequestFail("price 0");
            // 初始化竞价价格
            adPrice = 0;
            setBidAdPrice(adPrice);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        // After a timeout only the "requestTimeOut" failure itself is still processed; later SDK
        // failures are dropped.
        if (isTimeOut && !"requestTimeOut".equals(msg)) {
            return;
        }

        stopTimer();
        // For C2S without pre-load, a failure counts as a zero bid for the auction and is not
        // reported as a request failure.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0f);

            if (coreListener != null) {
                coreListener.onBidPrice(this);
            }
        } else {
            reportRequestAdFail(msg);
        }

        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyRequestAdSuccess() {

        if (isTimeOut) {
            return;
        }

        if (AdsBidType.WTF == getBiddingType()) {
            setNumCount(1);
        }

        stopTimer();

        // Cache and bidding requests report request success; other requests report waterfall
        // success.
        if (isCacheRequest() || isBidding()) {
            reportRequestAdScucess();
        } else {
            reportWaterFallSuccess();
        }

        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyShowAd() {

        // A show callback after a timeout is ignored.
        if (isTimeOut) {
            return;
        }
        reportShowAd(null, 0);

        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    /**
     * Subclasses override this to take part in pre-load bidding; null skips the bid-request notice
     * and, for C2S pre-load, makes the timeout fire at once.
     */
    public BidRequest preLoadBid() { // 默认返回null
        return null;
    }
}
