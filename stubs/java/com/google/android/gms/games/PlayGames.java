/*
 * Stand-in for the Play Games services SDK (sign-in, leaderboards, achievements). There is no Play
 * Games service here. Sign-in takes the first Google account on the device (AccountManager, type
 * "com.google"): its name is the player id, the part before "@" the display name; with no such
 * account sign-in fails with SIGN_IN_REQUIRED. Scores and achievements are kept for the signed-in
 * player as they are sent. Where the SDK would show its own screen, one "[PlayGames] ..." line with
 * what it would show goes to System.out and to the shown list. Results arrive on the main thread.
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class PlayGames {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());

    public interface SignInListener {
        void onResult(Player player, int statusCode, String message);
    }

    public static final class Player {
        private final String playerId;
        private final String displayName;

        Player(String playerId, String displayName) {
            this.playerId = playerId;
            this.displayName = displayName;
        }

        public String getPlayerId() {
            return playerId;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private static Player player;
    private static final Map<String, Map<String, Long>> leaderboards = new TreeMap<>();
    private static final Map<String, Map<String, Integer>> achievementSteps = new TreeMap<>();
    private static final Map<String, TreeSet<String>> unlocked = new TreeMap<>();

    private PlayGames() {
    }

    public static synchronized void signIn(Activity activity, SignInListener listener) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        if (accounts.length > 0) {
            String name = accounts[0].name;
            player = new Player(name, name.contains("@") ? name.substring(0, name.indexOf('@')) : name);
        }
        final Player result = player;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result,
                result == null ? SIGN_IN_REQUIRED : SUCCESS, result == null ? "no Google account on the device" : ""));
    }

    public static synchronized void signOut() {
        player = null;
    }

    public static synchronized Player getCurrentPlayer() {
        return player;
    }

    public static synchronized void submitScore(String leaderboardId, long score) {
        if (player == null) {
            return;
        }
        Map<String, Long> board = leaderboards.computeIfAbsent(leaderboardId, k -> new TreeMap<>());
        board.merge(player.getPlayerId(), score, Math::max);
    }

    public static synchronized void unlockAchievement(String achievementId) {
        if (player != null) {
            unlocked.computeIfAbsent(player.getPlayerId(), k -> new TreeSet<>()).add(achievementId);
        }
    }

    public static synchronized void incrementAchievement(String achievementId, int steps) {
        if (player != null) {
            achievementSteps.computeIfAbsent(player.getPlayerId(), k -> new TreeMap<>()).merge(achievementId, steps, Integer::sum);
        }
    }

    public static synchronized void showLeaderboard(Activity activity, String leaderboardId, int timeSpan) {
        if (player == null) {
            show("sign-in required");
            return;
        }
        Map<String, Long> board = leaderboards.get(leaderboardId);
        show("leaderboard " + leaderboardId + " timeSpan=" + timeSpan + " " + (board == null ? "{}" : board));
    }

    public static synchronized void showAchievements(Activity activity) {
        if (player == null) {
            show("sign-in required");
            return;
        }
        String id = player.getPlayerId();
        show("achievements unlocked=" + unlocked.getOrDefault(id, new TreeSet<>())
                + " steps=" + achievementSteps.getOrDefault(id, new TreeMap<>()));
    }

    private static void show(String what) {
        String line = "[PlayGames] " + what;
        shown.add(line);
        System.out.println(line);
    }
}
