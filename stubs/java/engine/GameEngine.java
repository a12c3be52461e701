/*
 * Stand-in for the game engine's receiving side. The real engine (a renderer running the game) takes
 * each callback command with its JSON payload; this one prints them, one line each, and keeps them
 * so that a test can read what reached the game.
 */
package engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameEngine {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static void onCallback(String cmd, String payload) {
        String line = "callback " + cmd + " " + payload;
        received.add(line);
        System.out.println(line);
    }
}
