/*
 * The end of one GDPR consent request: the request type it was asked with (0 for the request at
 * start), the code (0, or the form's error code) and a message.
 */
package com.common.route.privacy;

public interface NewGDPRDelegate {
    void onComplete(int requestType, int code, String msg);
}
