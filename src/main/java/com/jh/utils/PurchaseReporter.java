/*
 * A caller fills a PurchaseData with revenue, platform, slot code and network name, adds optional
 * keys through its setters, then passes it to reportMaxAppPurchase with canReport. canReport can
 * be, for example, the result of PriceUtils.canReportPurchase: revenue 3.0 against a ceiling of
 * 2.5 gives false, and nothing is sent. Sent maps go straight to StatisticHelper under
 * "ad_purchase", without GameParamProvider's isAdReportable check.
 */
package com.jh.utils;

import app.statistics.StatisticHelper;

import java.util.HashMap;

/** Reports the revenue of one shown ad (an ad "purchase") through the statistics path. */
public class PurchaseReporter {
    private static final String PURCHASE_EVENT = "ad_purchase";
    private static PurchaseReporter instance;

    public static synchronized PurchaseReporter getInstance() {
        if (instance == null) {
            instance = new PurchaseReporter();
        }
        return instance;
    }

    /** Sends the purchase only when canReport; a filtered revenue is not reported. */
    public void reportMaxAppPurchase(PurchaseData purchaseData, boolean canReport) {
        if (!canReport) {
            return;
        }
        StatisticHelper.trackWithProps(PURCHASE_EVENT, purchaseData.toMap());
    }

    public static class PurchaseData {
        /**
         * Optional keys that are never set are absent rather than null; calling a setter twice
         * keeps only the last value.
         */
        private final HashMap<String, Object> map = new HashMap<>();

        public PurchaseData(double revenue, int platformId, String adzCode, String networkName) {
            map.put("revenue", revenue);
            map.put("platformId", platformId);
            map.put("adzCode", adzCode);
            map.put("networkName", networkName);
        }

        public void setPrecisionTypeStr(String precisionType) {
            map.put("precisionType", precisionType);
        }

        public void setInvalidRevenue(boolean invalidRevenue) {
            map.put("invalidRevenue", invalidRevenue);
        }

        public void setCreativeIdPrimary(String creativeId) {
            map.put("creativeIdPrimary", creativeId);
        }

        public void setShowType(int showType) {
            map.put("showType", showType);
        }

        public void setSecond_price_max(double price) {
            map.put("second_price_max", price);
        }

        public void setSecond_price_backup(double price) {
            map.put("second_price_backup", price);
        }

        /**
         * Objects, so the slot config's values go in without conversion, under the same keys
         * ReportParamsBuilder uses for mediation reports.
         */
        public void setRotaMessage(Object setId, Object flowGroupId, Object rotaId) {
            map.put("setId", setId);
            map.put("flowGroupId", flowGroupId);
            map.put("rotaId", rotaId);
        }

        public void setCreativeId(String creativeId) {
            map.put("creativeId", creativeId);
        }

        public void setCreativeIdSdk(String creativeId) {
            map.put("creativeIdSdk", creativeId);
        }

        public void setJhAdzCode(String jhAdzCode) {
            map.put("jhAdzCode", jhAdzCode);
        }

        /**
         * Package-private and not a copy: the reporter sends this same map object.
         */
        HashMap<String, Object> toMap() {
            return map;
        }
    }
}
