/*
 * Stand-in for zMaticoo's InitCallback: the outcome of MaticooAds.init.
 */
package com.maticoo.sdk.core;

import com.maticoo.sdk.utils.error.InternalError;

public interface InitCallback {
    void onSuccess();

    void onError(InternalError error);
}
