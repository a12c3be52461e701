/*
 * Told when the consent form at start has been answered inside the EEA (see ConsentManager.setResultListener).
 */
package com.common.route.privacy;

public interface UmpResultListener {
    void onResult();
}
