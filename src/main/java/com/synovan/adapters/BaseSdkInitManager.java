package com.synovan.adapters;

import android.content.Context;

import com.jh.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ad-SDK init managers: starts a network's SDK once (initPlatforSDK, written by each
 * manager, ends in OnInitSuccess or OnInitFaile), tells every listener that asked meanwhile, and
 * answers at once when the SDK is already up. After a failure the next initSDK tries again.
 */
public abstract class BaseSdkInitManager {
    private static final int STATE_NONE = 0;
    private static final int STATE_INITING = 1;
    private static final int STATE_INIT = 2;

    protected String TAG = "BaseSdkInitManager ";
    /** The app id / key the current init runs with. */
    protected String FIRSTID;

    private int state = STATE_NONE;
    private Object initResult;
    private final List<SdkInitListener> listeners = new ArrayList<>();

    public interface SdkInitListener {
        void onInitSucceed(Object result);

        void onInitFail(Object result);
    }

    public void initSDK(Context ctx, String appId, SdkInitListener listener) {
        synchronized (this) {
            if (state == STATE_INIT) {
                if (listener != null) {
                    listener.onInitSucceed(initResult);
                }
                return;
            }
            if (listener != null) {
                listeners.add(listener);
            }
            if (state == STATE_INITING) {
                return;
            }
            state = STATE_INITING;
            FIRSTID = appId;
        }
        log("initSDK " + appId);
        initPlatforSDK(ctx);
    }

    public abstract void initPlatforSDK(Context ctx);

    public boolean isInit() {
        return state == STATE_INIT;
    }

    /** Network ids this manager's SDK must not serve; none by default. */
    public int[] getProhibitedAdzPlatId() {
        return new int[0];
    }

    protected void OnInitSuccess(Object result) {
        log("OnInitSuccess");
        for (SdkInitListener listener : takeListeners(STATE_INIT, result)) {
            listener.onInitSucceed(result);
        }
    }

    protected void OnInitFaile(Object result) {
        log("OnInitFaile " + result);
        for (SdkInitListener listener : takeListeners(STATE_NONE, result)) {
            listener.onInitFail(result);
        }
    }

    private synchronized List<SdkInitListener> takeListeners(int newState, Object result) {
        state = newState;
        initResult = result;
        List<SdkInitListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        return waiting;
    }

    protected void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }
}
