package com.jh.utils;

import android.text.TextUtils;

import v1.AdzConfig;
import v1.NetworkPlatConfig;

/** Report pids of the networks that win inside MAX. */
public class MaxBiddingUtils {
    private static MaxBiddingUtils instance;

    public static synchronized MaxBiddingUtils getInstance() {
        if (instance == null) {
            instance = new MaxBiddingUtils();
        }
        return instance;
    }

    /** The network's own placement is its report pid; without one the MAX unit id stands for it. */
    public String getMaxBiddingReportPid(String networkName, String networkPlacement, AdzConfig adzConfig, String adzUnionIdVals, boolean isBidding) {
        return TextUtils.isEmpty(networkPlacement) ? adzUnionIdVals : networkPlacement;
    }

    /** No config in the tree lists virtual ids per MAX unit, so none is found and callers use their fallbacks. */
    public NetworkPlatConfig getMaxVirIdsByUnitid(String pid, String unitId) {
        return null;
    }
}
