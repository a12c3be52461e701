/*
 * Stand-in for Mintegral's MBInterstitialVideoHandler: an interstitial video for one unit, loaded
 * from the stand-in network (mintegral.units) and shown on the handler's Activity as a plain screen
 * (see StandInMintegral). Closing the screen counts as watching the video to the end.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.StandInMintegral;

public class MBInterstitialVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private InterstitialVideoListener listener;
    private String requestId = "";
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInMintegral.post(() -> {
            if (listener == null) {
                return;
            }
            if (!StandInMintegral.serves(ids.getUnitId())) {
                ready = false;
                listener.onVideoLoadFail(ids, "No fill for unit " + ids.getUnitId());
                return;
            }
            requestId = StandInMintegral.newRequestId(ids.getUnitId());
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (!ready || activity == null) {
            if (listener != null) {
                listener.onShowFail(ids, ready ? "no activity" : "ad not ready");
            }
            return;
        }
        ready = false;
        StandInMintegral.showScreen(activity, () -> {
            if (listener != null) {
                listener.onVideoAdClicked(ids);
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoComplete(ids);
                listener.onAdClose(ids, new RewardInfo(true));
            }
        });
        if (listener != null) {
            listener.onAdShow(ids);
        }
    }
}
