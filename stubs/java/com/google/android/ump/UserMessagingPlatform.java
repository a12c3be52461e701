/*
 * Stand-in for Google's User Messaging Platform (UMP) SDK, the consent service that the GDPR flow
 * (gdpr.ConsentManager) asks. There is no consent server here; two system properties stand for it:
 * - ump.eea: "true" when the device is in the EEA, "false" (the default) when it is not. Any other
 *   value (e.g. "fail") makes a consent info update fail, as when the server can't be reached.
 * - ump.answer: "consent" or "deny" answers each shown form with that button at once (for an engine
 *   session, where no one clicks); unset, the form waits for a click on one of its two buttons.
 * The form is a plain AlertDialog: "Consent" or "Do not consent". The answer is stored where a
 * consent platform stores it, in the IAB TCF keys of the app's default preferences:
 * IABTCF_PurposeConsents is "1111111111" (each purpose consented) or "0" (refused, the value that
 * ConsentManager reads as no consent); an update sets IABTCF_gdprApplies to 1 or 0. In the EEA a
 * form is available, and it is required until an answer is stored; the privacy options form is
 * shown there only. Callbacks arrive on the main thread.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Info info = new Info();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return info;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (info.inEea && !prefs(activity).contains(PURPOSE_CONSENTS)) {
            main.post(() -> showForm(activity, listener));
        } else {
            main.post(() -> listener.onConsentFormDismissed(null));
        }
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (info.inEea) {
            main.post(() -> showForm(activity, listener));
        } else {
            main.post(() -> listener.onConsentFormDismissed(new FormError(2, "Privacy options form is not required.")));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void showForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        DialogInterface.OnClickListener onAnswer = (dialog, which) -> {
            String consents = which == DialogInterface.BUTTON_POSITIVE ? "1111111111" : "0";
            prefs(activity).edit().putString(PURPOSE_CONSENTS, consents).apply();
            listener.onConsentFormDismissed(null);
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners store and read data on this device to show ads and measure the game. Do you consent?")
                .setPositiveButton("Consent", onAnswer)
                .setNegativeButton("Do not consent", onAnswer)
                .setCancelable(false)
                .show();
        String answer = System.getProperty("ump.answer");
        if ("consent".equals(answer) || "deny".equals(answer)) {
            int button = "consent".equals(answer) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
            main.post(() -> dialog.getButton(button).performClick());
        }
    }

    private static final class Info implements ConsentInformation {
        private volatile boolean inEea;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            String eea = System.getProperty("ump.eea", "false");
            if (!"true".equals(eea) && !"false".equals(eea)) {
                inEea = false;
                main.post(() -> failureListener.onConsentInfoUpdateFailure(new FormError(1, "Consent info update failed: ump.eea=" + eea)));
                return;
            }
            inEea = "true".equals(eea);
            prefs(activity).edit().putInt("IABTCF_gdprApplies", inEea ? 1 : 0).apply();
            main.post(successListener::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean isConsentFormAvailable() {
            return inEea;
        }
    }
}
