/*
 * Stand-in for Google's User Messaging Platform (UMP) SDK: the consent form, here only the listener
 * that hears it close (with null, or the error when no form could be shown). See
 * UserMessagingPlatform for the settings of the stand-in.
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
