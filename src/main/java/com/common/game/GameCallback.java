/*
 * The bridge's way back to the game: each result is handed to GameCallbackHelper, which numbers it
 * and sends it to the engine.
 */
package com.common.game;

import app.callback2.GameCallbackHelper;

public class GameCallback {

    public static void onOsCountryCodeResult(String countryCode) {
        GameCallbackHelper.getInstance().onIsoCountryCode(countryCode);
    }
}
