/*
 * The legacy subscription query's body: the app, the device and the subscriptions to look up.
 */
package com.common.ad.googlepay;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QuerySubsRequest {
    private String pkg;
    private String appId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;
    /**
     * The subscriptions to look up, one QueryItem each. The setter stores the caller's list
     * reference as given, so later changes to that list show through.
     */
    private List<QueryItem> spList;

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }

    /** One subscription: its product id and the purchase token the store gave for it. */
    @Keep
    public static class QueryItem {
        private final String purchaseToken;
        private final String subscriptionId;

        /**
         * The token comes first and the subscription id second. Both are Strings, so swapping them
         * still compiles. Either may be null, since neither is checked.
         */
        public QueryItem(String purchaseToken, String subscriptionId) {
            this.purchaseToken = purchaseToken;
            this.subscriptionId = subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }
    }
}
