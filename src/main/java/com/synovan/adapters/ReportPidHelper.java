package com.synovan.adapters;

import com.applovin.mediation.MaxAd;
import com.jh.utils.MaxBiddingUtils;

import v1.AdzConfig;

/** The report pid of a paid MAX ad: the pid of the network that served it inside the slot's unit. */
public class ReportPidHelper {

    public static String getReportPid(MaxAd maxAd, AdzConfig adzConfig, boolean isBidding) {
        return MaxBiddingUtils.getInstance().getMaxBiddingReportPid(maxAd.getNetworkName(), maxAd.getNetworkPlacement(),
                adzConfig, adzConfig.adzUnionIdVals, isBidding);
    }
}
