/*
 * The answer of a ranklist request: the server's data as text, or its failure code and message.
 */
package com.common.route.ranklist;

public interface IRanklistCallback {
    void onSuccess(String data);

    void onFail(String code, String msg);
}
