// Stand-in for the maker's Volley fork: observer of network requests, registered through
// VolleySingleton.registerIntercepter. The tag passed in is the request's bizName.
package com.android.volley;

public interface RequestIntercepter {

    boolean isNetworkReachable();

    boolean isRequestOnIntercept(String url, String tag);

    void networkOnStart(String url, String tag, String msg);

    void networkOnFail(String url, String tag, String error, int type, String msg);

    void networkOnCodeFail(String url, String tag, String code, String body, int type, String msg);

    void networkOnSuccess(String url, String tag, int type, String msg);

    void networkOnTimeoutFail(String url, String tag, String error, int type, String msg);
}
