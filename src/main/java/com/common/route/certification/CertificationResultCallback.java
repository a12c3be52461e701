/*
 * The outcome of a real-name certification query or screen.
 */
package com.common.route.certification;

public interface CertificationResultCallback {
    void onResult(boolean isCertificated, boolean isOppoWebNeedCertification);
}
