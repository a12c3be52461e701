/*
 * What the paired watch sends to the phone: the link's connect state, messages, and files (their
 * path on the phone).
 */
package com.common.route.watch.callback;

public interface ReceiveDataFromWatchCallBack {
    void onConnect(int status);

    void onMessage(String message);

    void onFile(String path);
}
