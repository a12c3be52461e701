/* Stand-in for Mintegral's BidManager: the buyer uid the bid server gets as this device's token. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.UUID;

public class BidManager {
    private static final String BUYER_UID = UUID.randomUUID().toString();

    public static String getBuyerUid(Context context) {
        return BUYER_UID;
    }
}
