/*
 * Stand-in for the Moloco SDK's AdFormatType: the format a mediated load asks for.
 */
package com.moloco.sdk.publisher;

public enum AdFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
