/*
 * The push-message module's route: what FirebaseHelper asks of it.
 */
package com.common.route.statistic.firebase;

import android.os.Bundle;

public interface FCMProvider {
    void fcmInit();

    boolean isValidFCMBundle(Bundle bundle);

    void receiveMessageFromBundle(Bundle bundle);
}
