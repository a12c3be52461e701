/*
 * The game's entry into the SDK: the engine calls an action by its number with two plain arguments
 * and a JSON array, and the router hands it to the dispatcher of its thousand (4xxx online config
 * and analytics). An action no dispatcher takes is answered with "".
 */
package com.common.game;

import app.dalranex.DalraNexHelper5;

public class GameActHelper {

    public static String callAction(int action, String param1, String param2, String json) {
        switch (action / 1000) {
            case 4:
                return DalraNexHelper5.dispatchAction(action, param1, param2, json);
            default:
                return "";
        }
    }
}
