/*
 * The game's side of feedback: whether the feedback entry shows (setting "ShowFeedback", shown by
 * default), and the game info that the feedback screen sends with each message.
 */
package features;

import com.common.common.AppConfig;

public class FeedbackHelper {
    private static String gameInfo = "";

    public static boolean isShowFeedback() {
        return AppConfig.getBoolean("ShowFeedback", true);
    }

    public static void setGameInfo(String info) {
        gameInfo = info;
    }

    public static String getGameInfo() {
        return gameInfo;
    }
}
