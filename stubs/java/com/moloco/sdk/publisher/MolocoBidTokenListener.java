/*
 * Stand-in for the Moloco SDK's MolocoBidTokenListener: gets the bid token, or the error type.
 */
package com.moloco.sdk.publisher;

public interface MolocoBidTokenListener {
    void onBidTokenResult(String bidToken, MolocoAdError.ErrorType errorType);
}
