/*
 * Reports the pay flow's timings to the statistics SDK as the event "pay_performance".
 */
package com.common.pay;

import java.util.HashMap;

import app.channel.AnalyticsFacade;

public class PayStatisticUtil {

    public static void payPerformanceEvent(HashMap<String, Object> params) {
        AnalyticsFacade.logMapEventDefault("pay_performance", params);
    }
}
