/*
 * Stand-in for Google Mobile Ads' ResponseInfo: the id of the response an ad was served with.
 */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;

    ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
