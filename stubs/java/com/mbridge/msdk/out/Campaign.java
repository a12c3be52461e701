/*
 * Stand-in for Mintegral's Campaign: one native ad. The stand-in's image is the URL in the system
 * property mintegral.image, or the server stand-in's /adimage on volley.host when it is not set.
 */
package com.mbridge.msdk.out;

public class Campaign {
    private final String unitId;
    private final String creativeId;

    Campaign(String unitId, String creativeId) {
        this.unitId = unitId;
        this.creativeId = creativeId;
    }

    String getCreativeId() {
        return creativeId;
    }

    public String getAppName() {
        return StandInMintegral.NAME;
    }

    public String getAppDesc() {
        return StandInMintegral.NAME + " ad for " + unitId;
    }

    public String getAdCall() {
        return "Install";
    }

    public String getImageUrl() {
        String image = System.getProperty("mintegral.image");
        if (image != null) {
            return image;
        }
        return System.getProperty("volley.host", "http://127.0.0.1") + "/adimage";
    }
}
