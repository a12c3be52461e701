/*
 * The game service (Play Games) for the game: sign-in, the player's info as JSON
 * {"playerId","displayName"} ("" when signed out), scores, leaderboards and achievements.
 * getAccountStatus answers 1 when a player is signed in, 0 otherwise; achievements are shown only
 * to a signed-in player. unlockAchievements unlocks with type 0 and adds number steps with any
 * other type.
 */
package features;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.route.other.GameServiceSignInCallback;
import com.google.android.gms.games.PlayGames;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServiceHelper {
    private static final String TAG = "GameServiceHelper";

    private static Activity activity() {
        return (Activity) UserAppHelper.getInstance().getAppContext();
    }

    private static String toJson(PlayGames.Player player) {
        try {
            return new JSONObject().put("playerId", player.getPlayerId())
                    .put("displayName", player.getDisplayName()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String getUserInfo() {
        PlayGames.Player player = PlayGames.getCurrentPlayer();
        return player == null ? "" : toJson(player);
    }

    public static void signIn(final GameServiceSignInCallback callback) {
        PlayGames.signIn(activity(), (player, statusCode, message) -> {
            LogUtils.d(TAG, "signIn: status = " + statusCode);
            if (player != null) {
                callback.onSignInSuccess(toJson(player));
            } else {
                callback.onSignInFailed(statusCode, message);
            }
        });
    }

    public static void signOut() {
        PlayGames.signOut();
    }

    public static void updateScore(String leaderboardId, int score) {
        PlayGames.submitScore(leaderboardId, score);
    }

    public static void showLeaderboards(String leaderboardId, int timeSpan) {
        PlayGames.showLeaderboard(activity(), leaderboardId, timeSpan);
    }

    public static int getAccountStatus() {
        return PlayGames.getCurrentPlayer() == null ? 0 : 1;
    }

    public static void unlockAchievements(int type, String achievementId, int number) {
        if (type == 0) {
            PlayGames.unlockAchievement(achievementId);
        } else {
            PlayGames.incrementAchievement(achievementId, number);
        }
    }

    public static void showAchievements() {
        if (isShowAchievements()) {
            PlayGames.showAchievements(activity());
        }
    }

    public static boolean isShowAchievements() {
        return PlayGames.getCurrentPlayer() != null;
    }
}
