package app.dalranex;

import com.common.game.GameActHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import engine.GameEngine;
import testsupport.ServerTest;

/**
 * Calls actions through the router and takes the game's callbacks one by one, oldest first.
 */
abstract class RouterCallbackBase extends ServerTest {

    static String act(int action, String p1, String p2, String json) {
        return GameActHelper.callAction(action, p1, p2, json);
    }

    /** Waits for the next callback cmd that the game received, takes it and answers its payload. */
    static JSONObject callback(String cmd) throws Exception {
        return new JSONObject(take(cmd));
    }

    /** The same for a callback whose payload is a list. */
    static JSONArray listCallback(String cmd) throws Exception {
        return new JSONArray(take(cmd));
    }

    private static String take(String cmd) {
        String prefix = "callback " + cmd + " ";
        String[] line = new String[1];
        waitFor(prefix, () -> {
            synchronized (GameEngine.received) {
                for (String l : GameEngine.received) {
                    if (l.startsWith(prefix)) {
                        GameEngine.received.remove(l);
                        line[0] = l;
                        return true;
                    }
                }
                return false;
            }
        });
        return line[0].substring(prefix.length());
    }
}
