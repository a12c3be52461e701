/*
 * Sends each numbered callback to the game engine as its command and a JSON payload. The engine
 * keeps no state of its own on this side, so the status and state getters answer 0.
 */
package app.callback2;

import com.common.common.utils.LogUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.GameEngine;

public class GameAppCallbackHelper extends GameCallbackHelper {
    private static final String TAG = "COM-GameAppCallbackHelper";
    /**
     * A single Gson instance serves every callback of this helper.
     */
    private final Gson gson = new Gson();

    @Override
    protected void sendCallback(String cmd, HashMap<String, Object> data) {
        // A null map is sent as "{}", so the engine receives a JSON object even then. For example,
        // {level=3} becomes {"level":3}.
        GameEngine.onCallback(cmd, data == null ? "{}" : gson.toJson(data));
    }

    @Override
    protected void sendListCallback(String cmd, List<Map<String, String>> data) {
        // The list is not checked for null. Gson writes null as the text "null".
        GameEngine.onCallback(cmd, gson.toJson(data));
    }

    @Override
    public void onStatusChanged(int status) {
        // Only logged; the status is not forwarded to the engine.
        LogUtils.d(TAG, "status " + status);
    }

    @Override
    public boolean isReady() {
        // Reports ready at all times, so callers never wait on this helper.
        return true;
    }

    @Override
    public int onResultCode(int gameX, String gameY) {
        return 0;
    }

    @Override
    public void onMessage(String message) {
        // Messages, pay results, coded results and resets are written to the log only.
        LogUtils.d(TAG, "message " + message);
    }

    @Override
    public void onPayResult(String pano, String resJason) {
        LogUtils.d(TAG, "pay result " + pano + " " + resJason);
    }

    @Override
    public int getLoginState() {
        return 0;
    }

    @Override
    public int getAdState() {
        return 0;
    }

    @Override
    public int getStatusCode(int i) {
        return 0;
    }

    @Override
    public void onResultWithCode(String tag, int resultCode, String orderJson) {
        LogUtils.d(TAG, "result " + tag + " " + resultCode + " " + orderJson);
    }

    @Override
    public void onReset() {
        LogUtils.d(TAG, "reset");
    }
}
