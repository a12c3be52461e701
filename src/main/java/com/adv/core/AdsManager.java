package com.adv.core;

import app.callback2.GameCallbackHelper;

/** The ad core; hands the eCPM of each paid ad to the game. */
public class AdsManager {
    private static AdsManager instance;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /** revenue is per impression; the game gets the eCPM (per thousand) for the slot's adzType. */
    public void ecpmCallBack(int adzType, double revenue) {
        GameCallbackHelper.getInstance().reportAdEcpm(adzType, revenue * 1000);
    }
}
