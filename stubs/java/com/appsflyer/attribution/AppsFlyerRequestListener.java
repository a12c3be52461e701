/*
 * Stand-in for the AppsFlyer SDK's request callback. The stand-in AppsFlyerLib calls onSuccess
 * after it has printed a start or an event.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
