/*
 * Background work after a failed consent info update: it logs the duration as a failure, refreshes
 * consent state as type 0 so no result event is sent, and passes the resulting region flag to
 * GameCallback.
 */
package gdpr;

import com.common.common.workmanager.WorkTask;
import com.common.game.GameCallback;

class ConsentFailureTask extends WorkTask {

    final ConsentInfoUpdateFailureListener listener;
    final double mLoadDuration;

    ConsentFailureTask(ConsentInfoUpdateFailureListener listener, String name, double loadDuration) {
        super(name);
        this.listener = listener;
        mLoadDuration = loadDuration;
    }

    @Override
    protected void execute() {
        listener.manager.logRequestDuration(mLoadDuration,false);
        listener.manager.updateConsentState(listener.consentInformation.isConsentFormAvailable(), listener.context, 0);
        GameCallback.setLocationInEur(listener.manager.isLocationInEur(listener.context));
    }
}
