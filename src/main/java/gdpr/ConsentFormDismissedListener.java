/*
 * Handles the closing of the consent form shown after a successful info update: it refreshes
 * consent state as type 1, pushes the region flag to GameCallback, and completes the delegate.
 */
package gdpr;

import androidx.annotation.Nullable;

import com.common.game.GameCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentFormDismissedListener implements ConsentForm.OnConsentFormDismissedListener {

    final ConsentInfoUpdateSuccessListener listener;

    ConsentFormDismissedListener(ConsentInfoUpdateSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        listener.manager.log("onConsentFormDismissed ");
        // Consent has been gathered.
        listener.manager.updateConsentState(listener.consentInformation.isConsentFormAvailable(), listener.context, 1);
        GameCallback.setLocationInEur(listener.manager.isLocationInEur(listener.context));
        // Skipped after a timeout, because the timeout runnable already called onComplete for this
        // request.
        if (!listener.manager.timedOut) {
            listener.delegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
