/*
 * Measures how long each stage of a payment flow takes and sends one performance event per
 * finished stage through PayStatisticUtil. A start method stores the current time under a scene
 * name in a shared concurrent map; the matching report method builds a result map and calls
 * finishEvent, which turns the stored time into a duration and removes the entry. Several scenes
 * also store a token at start and report only when that same token comes back, then reset it; the
 * whole-flow scene instead waits for the order token saved by a successful reportCreateOrder.
 * Nothing is timed when the online configuration turns the feature off.
 */
package app.valbeza;

import android.text.TextUtils;

import app.channel.ValueParser;

import com.common.common.OnlineConfig;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayPerformance {

    public static String sendPropertyScene = "send_property";
    public static String allScene = "all_scene";
    public static String afterPayScene = "after_pay";
    public static String orderVerifyScene = "order_verify";

    private static String enablePayPerformanceKey = "enable_pay_performance";

    public static String beforePayScene = "before_pay";
    public static String callPaySdkScene = "call_pay_sdk_api";
    // 支付结果回调
    public static String payResultScene = "pay_result";

    public static String createOrderScene = "create_order";
    public static String createOrderPreScene = "create_order_pre";

    //目前开启的事件
    private static ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * Read once when the class is initialized, with 1 passed as the fallback; timing is on only
     * when the parsed value equals 1.
     */
    private static boolean performanceEnabled = ValueParser.parseInt(OnlineConfig.getOnlineConfigParams(enablePayPerformanceKey), 1) == 1;

    /**
     * Tokens saved by the start methods and by reportCreateOrder; a report is accepted only for
     * the token currently stored, and a newer start replaces it.
     */
    private static String pendingOrderId = "";
    private static String payResultToken = "";
    private static String orderVerifyToken = "";
    private static String sendPropertyToken = "";
    private static String afterPayToken = "";

    public static void reportOrderVerify(boolean success, String token) {
        // A null, stale or already used token is ignored, so a second report for the same
        // verification sends nothing.
        if (token != null && TextUtils.equals(token, orderVerifyToken)) {
            Map<String, Object> valbeZaParams = new HashMap<>();
            if (success) {
                valbeZaParams.put("result", "success");
            } else {
                valbeZaParams.put("result", "failed");
            }
            valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            finishEvent(orderVerifyScene, valbeZaParams);
            orderVerifyToken = "";
        }
    }

    private static void recordStart(String sceneName) {
        if (performanceEnabled) {
            // Starting a scene again before it finishes overwrites its start time, so the duration
            // counts from the latest start.
            startTimes.put(sceneName, System.currentTimeMillis());
        }
    }

    public static void startCallPaySdk() {
        recordStart(callPaySdkScene);
    }

    public static void startPayResult(String tokenId) {
        payResultToken = tokenId;
        recordStart(payResultScene);
    }

    public static void startCreateOrder() {
        recordStart(createOrderScene);
    }

    public static void startPayFlow() {
        // Opens the whole-flow timer together with the first two stages, so all three measure from
        // the start of the flow.
        recordStart(allScene);
        recordStart(beforePayScene);
        recordStart(createOrderPreScene);
    }

    private static void finishEvent(String sceneName, Map<String, Object> extras) {
        // A scene with no recorded start, because timing is off or it was already finished,
        // produces no event.
        if (performanceEnabled && startTimes.containsKey(sceneName)) {
            long startTimestamp = startTimes.get(sceneName);
            // Example: started at 10000 ms and finished at 10350 ms gives _duration_ms 350.
            long deltaMs = System.currentTimeMillis() - startTimestamp;

            // A duration of 0 or less sends nothing, but the entry is still removed below.
            if (deltaMs > 0) {
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("action", sceneName);
                payload.put("_duration_ms", deltaMs);
                // Extras are added last, so an extra named action or _duration_ms would replace
                // the computed value.
                payload.putAll(extras);
                PayStatisticUtil.payPerformanceEvent(payload);
            }

            startTimes.remove(sceneName);
        }
    }

    public static void reportSendProperty(boolean success, String token) {
        if (token != null && TextUtils.equals(token, sendPropertyToken)) {
            Map<String, Object> valbeZaParams = new HashMap<>();
            if (success) {
                valbeZaParams.put("result", "success");
            } else {
                valbeZaParams.put("result", "failed");
            }
            valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            finishEvent(sendPropertyScene, valbeZaParams);
            sendPropertyToken = "";
        }
    }

    public static void startSendProperty(String tokenId) {
        sendPropertyToken = tokenId;
        recordStart(sendPropertyScene);
    }

    public static void reportPayResult(boolean success, String token) {
        if (token != null && TextUtils.equals(token, payResultToken)) {
            Map<String, Object> valbeZaParams = new HashMap<>();
            if (success) {
                valbeZaParams.put("result", "success");
            } else {
                valbeZaParams.put("result", "failed");
            }
            valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            finishEvent(payResultScene, valbeZaParams);
            payResultToken = "";
        }
    }

    public static void reportCreateOrderPre() {
        finishEvent(createOrderPreScene, new HashMap<>());
    }

    public static void reportAfterPay(boolean success, String token) {
        if (token == null || !TextUtils.equals(token, afterPayToken)) {
            return;
        }

        Map<String, Object> valbeZaParams = new HashMap<>();
        if (success) {
            valbeZaParams.put("result", "success");
        } else {
            valbeZaParams.put("result", "failed");
        }
        valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        finishEvent(afterPayScene, valbeZaParams);
        afterPayToken = "";
    }


    /**
     * Not token-checked: any call finishes the open call_pay_sdk_api timer.
     */
    public static void reportCallPaySdk(boolean success, String token) {
        Map<String, Object> valbeZaParams = new HashMap<>();
        if (success) {
            valbeZaParams.put("result", "success");
        } else {
            valbeZaParams.put("result", "failed");
        }
        valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        finishEvent(callPaySdkScene, valbeZaParams);
    }

    public static void reportBeforePay(boolean success, String token, String failScene) {
        Map<String, Object> valbeZaParams = new HashMap<>();

        if (success) {
            valbeZaParams.put("result", "success");
        } else {
            valbeZaParams.put("result", "failed");
            // fail_scene is sent only on failure, and the token only when it is non-empty.
            valbeZaParams.put("fail_scene", failScene);
        }
        if (!TextUtils.isEmpty(token)) {
            valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        }

        finishEvent(beforePayScene, valbeZaParams);
    }

    public static void reportCreateOrder(boolean success, String token) {
        Map<String, Object> valbeZaParams = new HashMap<>();
        if (success) {
            valbeZaParams.put("result", "success");
            valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            // Only a successful order records its token, which reportAllScene then requires before
            // reporting the whole flow.
            pendingOrderId = token;
        } else {
            valbeZaParams.put("result", "failed");
        }
        finishEvent(createOrderScene, valbeZaParams);
    }

    public static void startOrderVerify(String tokenId) {
        orderVerifyToken = tokenId;
        recordStart(orderVerifyScene);
    }

    public static void reportAllScene(boolean success, String token, String failScene) {
        // Reports are ignored for any order other than the last one created successfully;
        // pendingOrderId is cleared afterwards so a repeated report for it is ignored.
        if (!TextUtils.equals(token, pendingOrderId)) {
            return;
        }
        Map<String, Object> valbeZaParams = new HashMap<>();
        if (success) {
            valbeZaParams.put("result", "success");
        } else {
            valbeZaParams.put("result", "failed");
            valbeZaParams.put("fail_scene", failScene);
        }
        if (!TextUtils.isEmpty(token)) {
            valbeZaParams.put(KeyHolder.StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        }

        finishEvent(allScene, valbeZaParams);
        pendingOrderId = "";
    }

    public static void startAfterPay(String tokenId) {
        afterPayToken = tokenId;
        recordStart(afterPayScene);
    }
}
