/*
 * The game side of the ads manager. The statistics SDK tells it the game's events, the game being
 * entered and the mode level reached, which the ads manager reads when it decides on an ad.
 */
package com.common.common.helper;

public class AdsManagerHelper {
    private static final AdsManagerHelper instance = new AdsManagerHelper();
    private volatile String lastEvent;
    private volatile String gameName;
    private volatile String modeLevel;

    public static AdsManagerHelper getInstance() {
        return instance;
    }

    public void onNewEvent(String event) {
        lastEvent = event;
    }

    public void onEnterGame(String game) {
        gameName = game;
    }

    public void modeLevel(String event, String level) {
        lastEvent = event;
        modeLevel = level;
    }
}
