/*
 * Starts the Audience Network SDK through the shared init-callback flow. initPlatforSDK builds the
 * SDK's init settings with a listener that turns the result's success flag into the inherited
 * OnInitSuccess or OnInitFaile call, passing the SDK's message either way. One lazily created
 * instance serves all callers, and getFaceBookToken asks the SDK's BidderTokenProvider for the
 * token with the given context.
 */
package com.ads.adapters;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

/**
 * Starts the Meta Audience Network SDK for FacebookRewardedVideoAdapter and hands out the bidder
 * token its bid requests carry.
 */
public class FacebookInitManager extends AdInitCallbacks {
    private static FacebookInitManager instance;

    public static synchronized FacebookInitManager getInstance() {
        if (instance == null) {
            instance = new FacebookInitManager();
        }
        return instance;
    }

    private FacebookInitManager() {
        TAG = "FacebookInitManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        AudienceNetworkAds.buildInitSettings(ctx).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                if (result.isSuccess()) {
                    OnInitSuccess(result.getMessage());
                } else {
                    OnInitFaile(result.getMessage());
                }
            }
        }).initialize();
    }

    public String getFaceBookToken(Context ctx) {
        return BidderTokenProvider.getBidderToken(ctx);
    }
}
