/*
 * Stand-in for Meta Audience Network's BidderTokenProvider: the token that a bid request for this
 * device carries. The stand-in makes one random token per process.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    private static final String TOKEN = UUID.randomUUID().toString();

    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return TOKEN;
    }
}
