/*
 * Loads and shows interstitial video ads through the MBridge SDK's MBInterstitialVideoHandler.
 * startRequestAd takes the third comma-separated config value as the unit id, makes sure the SDK
 * is initialized, then runs load on the UI thread. load reuses or creates the handler and either
 * reports success at once or starts a load. The shared listener turns SDK callbacks into notify
 * calls. canReportVideoComplete links showing to closing: it is cleared before each show, set by
 * onAdShow, and checked in onAdClose.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import utils.LogUtil;

public class MintegralInterstitialVideoAdapter extends AdapterBase {
	private static String TAG = "------Mintegral Inters To Video ";
	public static final int ADPLAT_ID = 241;

	private MBInterstitialVideoHandler videoHandler = null;
	/**
	 * Written by the show runnable and by the SDK callbacks; volatile makes a write in one thread
	 * visible to reads in another.
	 */
	private volatile boolean canReportVideoComplete = false;
	private String mPid;

	public MintegralInterstitialVideoAdapter(Context context,
			AdSdkTypes.AdVideoCallback videoCallback,
			AdSdkTypes.AdListenerCallback listenerCallback,
			AdCallbackTypes.AdVideoAdapterCallback adapterCallback) {
		super(context, videoCallback, listenerCallback, adapterCallback);
	}

	@Override
	public boolean isLoaded() {
		return (videoHandler != null) && videoHandler.isReady();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		if (interstitialVideoListener != null) {
			interstitialVideoListener = null;
		}
		if (videoHandler != null){
			videoHandler.setInterstitialVideoListener(null);
			videoHandler = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		// String.split drops trailing empty strings, so "a,b,c" gives unitid "c", while "a,b,"
		// gives only two entries and the request is refused.
		String[] Ids = adPlatConfig.adIdVals.split(",");
		if (Ids.length < 3)
			return false;
		String unitid = Ids[2];
		log(" unitid: " + unitid);

		// The cast assumes ctx is an Activity; the same cast is needed later for runOnUiThread.
		if (TextUtils.isEmpty(unitid) || ctx == null
				|| ((Activity)ctx).isFinishing()) {
			return false;
		}
		MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AdInitCallbacks.InitListener() {
			@Override
			public void onInitSucceed(Object val) {
				load(unitid);
			}

			@Override
			public void onInitFail(Object val) {
				notifyRequestAdFail("init fail");
			}
		});
		// Returns true before any load starts; the outcome comes later through the listener, or
		// through requestTimeOut if nothing arrives.
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared first so a close that follows a failed or skipped show cannot grant a
				// reward left over from an earlier show.
				canReportVideoComplete = false;
				if (videoHandler != null && videoHandler.isReady()) {
					videoHandler.show();
				}
			}
		});
	}


	private void load(final String unitid) {
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A new handler is built only when none exists or the unit id changed. A repeat
				// request for the same unit keeps the handler, so an ad it already holds is
				// reported without reloading.
				if (videoHandler == null || !unitid.equals(mPid)) {
					videoHandler = new MBInterstitialVideoHandler(ctx, "",
							unitid);
					videoHandler.setInterstitialVideoListener(interstitialVideoListener);
				}
				mPid = unitid;
				if (videoHandler.isReady()) {
					log("load isReady ");
					String requestId = videoHandler.getRequestId();
					log("creativeId:" + requestId);
					setCreativeId(requestId);
					notifyRequestAdSuccess();
				} else {
					log("load noReady");
					videoHandler.load();
				}
			}
		});

	}

	private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
		@Override
		public void onLoadSuccess(MBridgeIds mBridgeIds) {
			log("onLoadSuccess:" + mBridgeIds.getUnitId());
		}

		/**
		 * 广告正常加载成功可展示时回调
		 */
		@Override
		public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
			log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
			if (videoHandler != null && videoHandler.isReady()) {
				String requestId = videoHandler.getRequestId();
				log("creativeId:" + requestId);
				setCreativeId(requestId);
				notifyRequestAdSuccess();
			} else {
				// The SDK reported success but the handler is not ready, so the request is
				// reported as failed.
				notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
			}
		}

		/**
		 * 广告源加载素材失败
		 *
		 * @param s
		 */
		@Override
		public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
			log("onVideoLoadFail:" + s);
			notifyRequestAdFail(s);
		}

		@Override
		public void onVideoAdClicked(MBridgeIds mBridgeIds) {

			log("onVideoAdClicked: " + mBridgeIds.getUnitId());
			
			notifyClickAd();
		}

		/**
		 * 广告展示成功时回调
		 */
		@Override
		public void onAdShow(MBridgeIds mBridgeIds) {
			log("onAdShow");
			canReportVideoComplete = true;
			notifyVideoStarted();
		}

		@Override
		public void onShowFail(MBridgeIds mBridgeIds, String s) {
			log("onShowFail:" + s);
			canReportVideoComplete = false;
			notifyShowAdError(0, s);
			// Close is also sent after a show error, so the caller is not left waiting for a close
			// that never comes.
			notifyCloseVideoAd();
		}

		/**
		 * 视频播放成功时回调
		 */
		@Override
		public void onVideoComplete(MBridgeIds mBridgeIds) {
			log("onVideoComplete: " + mBridgeIds.getUnitId());
		}

		/**
		 * 广告关闭时回调
		 *
		 * @param mBridgeIds
		 * @param rewardInfo
		 */
		@Override
		public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
			log("onAdClose:" + rewardInfo.isCompleteView());
			// The reward depends only on whether onAdShow ran since the last startShowAd;
			// rewardInfo.isCompleteView is only logged.
			if (canReportVideoComplete) {
				notifyVideoCompleted();
				notifyVideoRewarded("");
			}
			notifyCloseVideoAd();
		}

		@Override
		public void onEndcardShow(MBridgeIds mBridgeIds) {
			log("onEndcardShow:" + mBridgeIds.getUnitId());
		}

		@Override
		public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
			log("onAdCloseWithIVReward  b :" + rewardInfo.isCompleteView() + " i : " + mBridgeIds.getUnitId());
		}
	};

	private void log(String msg) {
		LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
	}

}
