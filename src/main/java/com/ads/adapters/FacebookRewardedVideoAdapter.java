/*
 * Serves bidding rewarded video through the Facebook ads SDK. The calls must happen in this order.
 * preLoadBid builds a bid request from the config and the Facebook bidder token and stores mPid.
 * onBidResult keeps the winning payload and reports the price. startRequestAd then loads a
 * RewardedVideoAd for mPid with that payload. The listener maps SDK callbacks to notify calls, and
 * the close notice is delayed by one second on the main looper.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import com.jh.utils.LogUtil;

import com.common.common.utils.CommonUtils;
import bidding.BidRequest;
import bidding.BidResult;
import v1.AdzConfig2;
import v1.VideoAdConfig;
import x1.AdapterListener;

public class FacebookRewardedVideoAdapter extends AdapterBase {

	public static final int ADPLAT_BKS_ID = 737;// 广告平台标识

	private BidResult resultBidder;
	private RewardedVideoAd mFacebookRewardedVideoAd;
	private String mPid;
	private String bidPayLoad = "";

	public FacebookRewardedVideoAdapter(Context ctx,
                                        VideoAdConfig adzConfig, AdzConfig2 adPlatConfig,
                                        AdapterListener listener) {
		super(ctx, adzConfig, adPlatConfig, listener);
	}

	@Override
	public boolean isLoaded() {
		// A loaded ad counts only while the SDK has not invalidated it.
		return (mFacebookRewardedVideoAd != null)
				&& mFacebookRewardedVideoAd.isAdLoaded()
				&& !mFacebookRewardedVideoAd.isAdInvalidated();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onBidResult(BidResult resultBidder) {
		log(" onBidResult");
		this.resultBidder = resultBidder;
		bidPayLoad = resultBidder.getPayLoad();
		notifyBidPrice(this.resultBidder.getPrice());
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if(mFacebookRewardedVideoAd != null)
			mFacebookRewardedVideoAd.destroy();
	}

	@Override
	public BidRequest preLoadBid() {
		log(" preLoadBid");
		if (ctx == null) {
			return null;
		}
		// 得到广告配置参数
		String adIdVals = adPlatConfig.adIdVals;
		String[] adsConfigs = adIdVals.split(",");
		// With "123_456,x", mPid is "123_456" and the app id is "123"; without an underscore, the
		// app id is the whole first value.
		if (adsConfigs.length < 2) {
			return null;
		}
		// Initialization is started and no bidder is returned, so this round does not bid.
		if (!FacebookInitManager.getInstance().isInit()) {
			log(" sdk no Init");
			FacebookInitManager.getInstance().initSDK(this.ctx, "", null);
			return null;
		}
		mPid = adsConfigs[0];
		String[] _mPid = mPid.split("_");
		String f_token = FacebookInitManager.getInstance().getFaceBookToken(ctx);

		// A bid cannot be built without a token, so an empty token means no bid.
		if (TextUtils.isEmpty(f_token))
			return null;
		String bidName = "facebook_" + adPlatConfig.platId;
		BidRequest bidder = new BidRequest().setBidName(bidName)
				.setPlatId(CommonUtils.objectToString(adPlatConfig.platId))
				.setAppId(_mPid[0])
				.setPlacementId(mPid)
				.setToken(f_token)
				.setInstl(0)
				.setAdzType(adzConfig.adzType)
				.setImpressionId("FB Ad Impression");
		// TextUtils.equals returns false for a missing value, so only the exact string "1" turns
		// on the floor price fields.
		boolean isBksFloorPriceRequest = TextUtils.equals(adzConfig.customParams.get("bks_return_floor_price"), "1");
		if (isBksFloorPriceRequest) {
			bidder.setBks_return_floor_price(isBksFloorPriceRequest);
			bidder.setBidFloor(getConfigAdPrice());
			bidder.setWfName("Facebook_" + adPlatConfig.platId);
		}
		return bidder;
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log("startRequestAd");
		// 创建广告实例
		mFacebookRewardedVideoAd = new RewardedVideoAd(ctx, mPid);
		log(" bidPayLoad:" + bidPayLoad);
		// 创建广告加载配置
		RewardedVideoAd.RewardedVideoLoadAdConfig config = mFacebookRewardedVideoAd
				.buildLoadAdConfig().withAdListener(listener)
				.withBid(bidPayLoad).build();
		// 加载
		if (mFacebookRewardedVideoAd != null) {
			mFacebookRewardedVideoAd.loadAd(config);
		}
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if(ctx == null || ((Activity)ctx).isFinishing())
			return;
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mFacebookRewardedVideoAd != null
						&& mFacebookRewardedVideoAd.isAdLoaded()) {
					mFacebookRewardedVideoAd.show();
					// The start is reported right after show() is called, not from an SDK
					// callback.
					notifyVideoStarted();
				}
			}
		});
	}

	// 接口回调监听
	private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
		public void onError(Ad ad, AdError error) {
			log("onError:" + error.getErrorMessage());
			notifyRequestAdFail(error.getErrorMessage());
		}

		// 视频素材加载完成
		public void onAdLoaded(Ad ad) {
			log("onAdLoaded");
			notifyRequestAdSuccess();
		}

		// 点击
		public void onAdClicked(Ad ad) {
			log("onAdClicked");
			notifyClickAd();
		}

		// 广告在屏幕上展示（不一定点击）
		public void onLoggingImpression(Ad ad) {
			log("onLoggingImpression");
		}

		@Override
		public void onRewardedVideoCompleted() {
			log("onRewardedVideoCompleted");
			notifyVideoCompleted();
			// The reward is granted only on the SDK's completion callback, together with the
			// completion notice.
			notifyVideoRewarded("");
		}

		@Override
		public void onRewardedVideoClosed() {
			log("onRewardedVideoClosed");
			// notifyCloseVideoAd runs on the main thread 1000 ms after the SDK reports the close.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyCloseVideoAd();//延迟1秒回调
				}
			}, 1000);
		}

	};

	private void log(String msg) {
		LogUtil.LogDByDebug(adPlatConfig.platId + "------Facebook BKS Video "
				+ msg);
	}

}
