/*
 * Where the pay server is and who pays: the server is the network layer's host, the user is the
 * one logged in, and the game is the id the game set (action 7089, kept as "GameID").
 */
package paycore;

import android.content.Context;

import com.common.account.utils.LoginInfoStore;
import com.common.common.UserApp;
import com.common.common.utils.LogUtils;

public class PayConfig {
    private static final String TAG = "PayModule-PayConfig";

    public static String getUserId(Context context) {
        Object userId = LoginInfoStore.getInstance().getLoginInfoMap().get("userId");
        return userId == null ? "" : String.valueOf(userId);
    }

    /** Relative: requests go to the network layer's host. */
    public static String getBaseUrl() {
        return "";
    }

    public static String getServerUrl() {
        return getBaseUrl();
    }

    public static String getGameId() {
        return UserApp.curApp().getSharePrefParamValue("GameID", "");
    }

    /** Logs which way an order goes: 1 through the server's pre-order, 2 the light way. */
    public static void reportStep(int step) {
        LogUtils.d(TAG, "pay step " + step);
    }
}
