/*
 * Stand-in for InMobi's SdkInitializationListener: the outcome of InMobiSdk.init, null when it
 * succeeded.
 */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
