/*
 * Stand-in for Mintegral's MBBidNativeHandler: loads native campaigns for a unit from a bid
 * payload. A served unit (mintegral.units) with a non-empty payload answers one campaign;
 * registerView makes the view report its impression once on screen and its clicks.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MBBidNativeHandler {
    private static final String UNIT_ID = "unit_id";
    private final String unitId;
    private NativeListener.NativeAdListener listener;
    private Campaign campaign;

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.unitId = String.valueOf(properties.get(UNIT_ID));
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(final String payload) {
        StandInMintegral.post(() -> {
            if (listener == null) {
                return;
            }
            // This stub only checks that the payload is non-empty, so any non-empty string fills a
            // served unit, unlike Mintegral, which loads the campaign that the bid payload names.
            if (payload == null || payload.isEmpty() || !StandInMintegral.serves(unitId)) {
                campaign = null;
                listener.onAdLoadError("No fill for unit " + unitId);
                return;
            }
            campaign = new Campaign(unitId, StandInMintegral.newRequestId(unitId));
            listener.onAdLoaded(Collections.singletonList(campaign), 0);
        });
    }

    public String getCreativeIdWithUnitId() {
        return campaign == null ? "" : campaign.getCreativeId();
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        StandInMintegral.onceShown(view, () -> {
            if (listener != null) {
                listener.onLoggingImpression(0);
            }
        });
    }

    public void bidRelease() {
        campaign = null;
    }
}
