/*
 * Background work submitted after a successful consent info update: it records the request
 * duration as a success, refreshes state as type 0 so no result event is sent, and reports show
 * value 1 when no purpose string is stored yet and a form is available.
 */
package gdpr;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.workmanager.WorkTask;

class ConsentSuccessTask extends WorkTask {

    final ConsentInfoUpdateSuccessListener listener;
    final double mLoadDuration;

    ConsentSuccessTask(ConsentInfoUpdateSuccessListener listener, String name, double loadDuration) {
        super(name);
        this.listener = listener;
        mLoadDuration = loadDuration;
    }

    @Override
    protected void execute() {
        listener.manager.logRequestDuration(mLoadDuration,true);
        listener.manager.updateConsentState(listener.consentInformation.isConsentFormAvailable(), listener.context, 0);
        if (TextUtils.isEmpty(listener.manager.purposeConsents)) {
            // If consent should be requested,
            if (listener.consentInformation.isConsentFormAvailable()) {
                // and the form is available, report that it is shown.
                if (listener.context != null && !((Activity) listener.context).isFinishing()) {
                    listener.manager.logShowResult(1);
                }
            }
        }
    }
}
