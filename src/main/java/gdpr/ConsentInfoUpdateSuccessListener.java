/*
 * Receives the UMP success callback for one request, carrying the manager, timeout handler, start
 * time and context captured by requestConsentInfo. It cancels the pending timeout, hands logging
 * and state refresh to a ConsentSuccessTask submitted through WorkManagerHelper, then asks UMP to
 * load and show the form if required, with ConsentFormDismissedListener finishing the flow.
 */
package gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.common.common.workmanager.WorkManagerHelper;
import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

class ConsentInfoUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    final ConsentManager manager;
    final Handler handler;
    final long startTime;
    final ConsentInformation consentInformation;
    final Context context;
    final NewGDPRDelegate delegate;

    ConsentInfoUpdateSuccessListener(ConsentManager manager, Handler handler, long startTime, ConsentInformation consentInformation, Context context, NewGDPRDelegate delegate) {
        this.manager = manager;
        this.handler = handler;
        this.startTime = startTime;
        this.consentInformation = consentInformation;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        manager.log("onConsentInfoUpdateSuccess ");
        // Cleared first so the 3 s timeout cannot fire and complete the delegate while the form is
        // pending.
        handler.removeCallbacksAndMessages(null);
        // Elapsed wall-clock milliseconds, e.g. a start of 1000 and a current time of 1850 give
        // 850.0.
        double loadDuration = (System.currentTimeMillis() - startTime);
        WorkManagerHelper.submit(new ConsentSuccessTask(this, "UmpHelper", loadDuration));

        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) context, new ConsentFormDismissedListener(this));
    }
}
