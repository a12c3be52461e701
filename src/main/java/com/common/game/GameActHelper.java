/*
 * The game's entry into the SDK: the engine calls an action by its number with two plain arguments
 * and a JSON array, and the router hands it to the dispatcher of its thousand (1xxx login and
 * account, 2xxx privacy and consent, 4xxx online config and analytics, 5xxx payment, 6xxx device
 * and system, 7xxx app services). An action no dispatcher takes is answered with "".
 */
package com.common.game;

import android.app.Activity;

import app.dalranex.DalraNexHelper;
import app.dalranex.DalraNexHelper2;
import app.dalranex.DalraNexHelper3;
import app.dalranex.DalraNexHelper4;
import app.dalranex.DalraNexHelper5;
import app.dalranex.DalraNexHelper6;
import app.dalranex.DalraNexHelper7;

public class GameActHelper {
    /** The game's sound effects player, made when the game's screen starts. */
    public static GameAudioPlayer audioPlayer;

    public static void initGame(Activity act) {
        audioPlayer = new GameAudioPlayer(act);
    }

    public static String callAction(int action, String param1, String param2, String json) {
        switch (action / 1000) {
            case 1:
                return DalraNexHelper4.dispatchAction(action, param1, param2, json);
            case 2:
                return DalraNexHelper2.dispatchAction(action, param1, param2, json);
            case 3:
                return DalraNexHelper7.handleAction(action, param1, param2, json);
            case 4:
                return DalraNexHelper5.dispatchAction(action, param1, param2, json);
            case 5:
                return DalraNexHelper3.dispatch(action, param1, param2, json);
            case 6:
                return DalraNexHelper.dispatchAction(action, param1, param2, json);
            case 7:
                return DalraNexHelper6.handleAction(action, param1, param2, json);
            default:
                return "";
        }
    }
}
