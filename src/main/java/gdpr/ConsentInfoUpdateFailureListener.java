/*
 * Receives the UMP failure callback for one request created by requestConsentInfo. It cancels the
 * pending timeout, measures elapsed time, submits a ConsentFailureTask for logging and state
 * refresh, and completes the delegate with code 0 unless the timeout already fired; the form
 * error's own code and message are not forwarded.
 */
package gdpr;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.common.common.workmanager.WorkManagerHelper;
import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

class ConsentInfoUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener{

    final ConsentManager manager;
    final Handler handler;
    final long startTime;
    final ConsentInformation consentInformation;
    final Context context;
    final NewGDPRDelegate delegate;

    ConsentInfoUpdateFailureListener(ConsentManager manager, Handler handler, long startTime, ConsentInformation consentInformation, Context context, NewGDPRDelegate delegate) {
        this.manager = manager;
        this.handler = handler;
        this.startTime = startTime;
        this.consentInformation = consentInformation;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
        manager.log("onConsentInfoUpdateFailure ");
        // Consent gathering failed.
        handler.removeCallbacksAndMessages(null);
        double loadDuration = (System.currentTimeMillis() - startTime);
        WorkManagerHelper.submit(new ConsentFailureTask(this, "UmpHelper", loadDuration));
        if (!manager.timedOut) {
            delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
        }
    }
}
