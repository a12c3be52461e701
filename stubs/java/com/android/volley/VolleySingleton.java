// Stand-in for the maker's Volley fork: global settings. The encryption data is only stored;
// the stand-in never encrypts and always sends plain HTTP. One RequestIntercepter is kept
// and notified by every RequestQueue. The instance holds the app's shared RequestQueue.
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public final class VolleySingleton {

    private static final VolleySingleton instance = new VolleySingleton();
    private RequestQueue requestQueue;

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

    /** The context is not used by the stand-in and may be null. */
    public static VolleySingleton getInstance(Context context) {
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(null, new RequestQueueConfig());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    static RequestIntercepter intercepter() {
        return intercepter;
    }
}
