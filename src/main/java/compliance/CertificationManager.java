/*
 * Real-name certification. The user is certified once a name and a valid resident ID number have
 * been entered on the certification screen (CertificationActivity) and stored. A query
 * (showUi false) answers at once from what is stored; with showUi a user not yet certified gets the
 * screen, and the callback hears when it closes whether the certification was done. There is no
 * web certification here, so isOppoWebNeedCertification is always false.
 */
package compliance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.certification.CertificationResultCallback;

public class CertificationManager {
    private static final String KEY_NAME = "certification_name";
    private static final String KEY_ID_NUMBER = "certification_id_number";
    private static CertificationResultCallback pending;

    public static void startCertification(Context context, boolean showUi, CertificationResultCallback callback) {
        boolean certificated = !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(context, KEY_ID_NUMBER, ""));
        if (certificated || !showUi) {
            callback.onResult(certificated, false);
            return;
        }
        pending = callback;
        context.startActivity(new Intent(context, CertificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static void save(Context context, String name, String idNumber) {
        SharedPreferencesUtil.getInstance().setString(context, KEY_NAME, name);
        SharedPreferencesUtil.getInstance().setString(context, KEY_ID_NUMBER, idNumber);
    }

    static void onScreenClosed(boolean certificated) {
        CertificationResultCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onResult(certificated, false);
        }
    }
}
