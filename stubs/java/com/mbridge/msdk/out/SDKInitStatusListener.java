/* Stand-in for Mintegral's SDKInitStatusListener: the outcome of MBridgeSDK.init. */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
