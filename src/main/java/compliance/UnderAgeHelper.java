/*
 * The game's age rating: the youngest age it suits (AppConfig UnderAgeLimitLevel, 0 when the app
 * has none), and the age alert, a dialog with the age hint (string shilingtishi, the level in place
 * of _age_).
 */
package compliance;

import android.app.Activity;
import android.app.AlertDialog;

import com.common.common.AppConfig;
import com.common.game.R;

public class UnderAgeHelper {

    public static int getUnderAgeLimitLevel() {
        return AppConfig.getInt("UnderAgeLimitLevel", 0);
    }

    public static void showEligibleAgeAlert(Activity activity) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.shilingtishi)
                        .replace("_age_", String.valueOf(getUnderAgeLimitLevel())))
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }
}
