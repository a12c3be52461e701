// Stand-in for the maker's Volley fork: global settings. The encryption data is only stored;
// the stand-in never encrypts and always sends plain HTTP. One RequestIntercepter is kept
// and notified by every RequestQueue.
package com.android.volley;

public final class VolleySingleton {

    private static volatile String appId;
    private static volatile String encryptionKey;
    private static volatile String publicKey;
    private static volatile RequestIntercepter intercepter;

    private VolleySingleton() {
    }

    public static void initEncryptionData(String appId, String key, String publicKey) {
        VolleySingleton.appId = appId;
        VolleySingleton.encryptionKey = key;
        VolleySingleton.publicKey = publicKey;
    }

    public static void registerIntercepter(RequestIntercepter intercepter) {
        VolleySingleton.intercepter = intercepter;
    }

    static RequestIntercepter intercepter() {
        return intercepter;
    }
}
