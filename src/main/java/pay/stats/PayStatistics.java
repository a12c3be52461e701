/*
 * Times stages of the payment flow and sends each duration as a pay performance event. A start
 * method records the current time in startTimes under the scene name. A report method builds
 * result parameters and calls reportDuration, which sends the elapsed time and removes the start
 * entry. A repeated report without a new start therefore sends nothing. Order-bound scenes
 * remember the order id at start, ignore reports for any other id, and clear it after reporting.
 * The all-scene report matches against the id saved by a successful create-order report.
 */
package pay.stats;

import android.text.TextUtils;

import com.common.common.AppCommonApi;
import com.common.common.utils.CommonUtils;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.XorDecoder;

public class PayStatistics {

    /**
     * Each scene name is both the startTimes key and the "action" value of its event.
     */
    public static String sceneSendProperty = "send_property";

    public static String sceneBeforePay = "before_pay";

    public static String sceneCreateOrderPre = "create_order_pre";

    public static String sceneAfterPay = "after_pay";

    public static String sceneOrderVerify = "order_verify";

    public static String sceneAllScene = "all_scene";

    public static String sceneCreateOrder = "create_order";

    public static String sceneCallPaySdkApi = "call_pay_sdk_api";

    public static String scenePayResult = "pay_result";


    private static String keyEnablePayPerformance = "enable_pay_performance";
    /**
     * startTimes is a concurrent map, but the order-id fields below are plain static Strings.
     */
    private static ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * Read once when the class loads, so later config changes have no effect. The default of 1
     * means timing is on. When off, markStart stores nothing and every report finds no start
     * entry.
     */
    private static boolean enabled =
            CommonUtils.parseInt(
                            AppCommonApi.getOnlineConfigParams(keyEnablePayPerformance),
                            1)
                    == 1;


    /**
     * Set only by a successful reportCreateOrder and consumed by reportAllScene, which links the
     * whole-flow timer to one order.
     */
    private static String createOrderId = "";

    private static String payResultId = "";

    private static String orderVerifyId = "";
    private static String sendPropertyId = "";
    private static String afterPayId = "";


    /**
     * 开始记录全流程、支付前置流程和创建订单前置流程的耗时
     */
    public static void startPrePayScenes() {
        // Three timers start together. The two stage timers close separately, while all_scene
        // stays open until reportAllScene.
        markStart(sceneAllScene);
        markStart(sceneBeforePay);     //支付前置流程
        markStart(sceneCreateOrderPre); //创建订单前置
    }

    /**
     * 创建订单前置流程
     */
    public static void finishCreateOrderPre() {
        // An empty map gives an event with only the action and duration.
        reportDuration(sceneCreateOrderPre, new HashMap<>());
    }

    /**
     *
     * @param success 支付前置流程结果
     */
    public static void reportBeforePay(boolean success, String channel, String failScene) {
        Map<String, Object> params = new HashMap<>();
        // fail_scene is added only on failure. The channel entry is added only when channel is
        // non-empty.
        if (success) {
            params.put("result", "success");
        }else{
            params.put("result", "failed");
            params.put("fail_scene", failScene);
        }
        if (!TextUtils.isEmpty(channel)) {
            params.put(XorDecoder.decodeXor(
                    new byte[]{},
                    new byte[] {}),
                    channel);
        }

        reportDuration(sceneBeforePay, params);
    }

    public static void startCreateOrder() {
        markStart(sceneCreateOrder);
    }

    public static void reportCreateOrder(boolean success, String createOrderId) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
            params.put(XorDecoder.decodeXor(
                    new byte[]{},
                    new byte[] {}),
                    createOrderId);
            // Qualified because the parameter shadows the field. Only a successful order becomes
            // eligible for reportAllScene.
            PayStatistics.createOrderId = createOrderId;
        }else{
            params.put("result", "failed");
        }
        reportDuration(sceneCreateOrder, params);
    }


    public static void startPayResult(String orderId) {
        payResultId = orderId;
        markStart(scenePayResult);
    }

    public static void reportPayResult(boolean success, String orderId) {
        // Null or mismatching ids are dropped. For example, startPayResult("A") followed by
        // reportPayResult(true, "B") sends nothing and leaves the timer running.
        if (orderId == null || !TextUtils.equals(orderId, payResultId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        }else{
            params.put("result", "failed");
        }
        params.put(XorDecoder.decodeXor(
                new byte[]{},
                new byte[] {}),
                orderId);
        reportDuration(scenePayResult, params);
        // Clearing the id means a second report for the same order fails the id check and is
        // ignored.
        payResultId = "";
    }

    public static void startSendProperty(String orderId) {
        sendPropertyId = orderId;
        markStart(sceneSendProperty);
    }

    public static void reportSendProperty(boolean success, String orderId) {
        // Same order-id guard as reportPayResult, against the id saved by startSendProperty.
        if (orderId == null || !TextUtils.equals(orderId, sendPropertyId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        }else{
            params.put("result", "failed");
        }
        params.put(XorDecoder.decodeXor(
                new byte[]{},
                new byte[] {}),
                orderId);
        reportDuration(sceneSendProperty, params);
        sendPropertyId = "";
    }

    public static void startAfterPay(String orderId) {
        afterPayId = orderId;
        markStart(sceneAfterPay);
    }

    public static void reportAfterPay(boolean success, String orderId) {
        // Same order-id guard, against the id saved by startAfterPay.
        if (orderId == null || !TextUtils.equals(orderId, afterPayId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        }else{
            params.put("result", "failed");
        }
        params.put(XorDecoder.decodeXor(
                new byte[]{},
                new byte[] {}),
                orderId);
        reportDuration(sceneAfterPay, params);
        afterPayId = "";
    }


    public static void startOrderVerify(String orderId) {
        orderVerifyId = orderId;
        markStart(sceneOrderVerify);
    }

    public static void verifyOrderResult(boolean success, String orderId) {
        // Same order-id guard, against the id saved by startOrderVerify.
        if (orderId == null || !TextUtils.equals(orderId, orderVerifyId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        }else{
            params.put("result", "failed");
        }
        params.put(XorDecoder.decodeXor(
                new byte[]{},
                new byte[] {}),
                orderId);

        reportDuration(sceneOrderVerify, params);
        orderVerifyId = "";
    }


    public static void startCallPaySdkApi() {
        markStart(sceneCallPaySdkApi);
    }

    public static void reportBeforePayResult(boolean success, String payType) {
        // Ends the call_pay_sdk_api timer started by startCallPaySdkApi, not the before_pay timer.
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        }else{
            params.put("result", "failed");
        }
        params.put(XorDecoder.decodeXor(
                new byte[]{},
                new byte[] {}),
                payType);

        reportDuration(sceneCallPaySdkApi, params);
    }


    public static void reportAllScene(boolean success, String orderId, String failScene) {
        // TextUtils.equals treats two nulls as equal. Any other pair must match exactly, so
        // reports for other orders are ignored.
        if (TextUtils.equals(orderId, createOrderId)) {
            Map<String, Object> params = new HashMap<>();
            if (success) {
                params.put("result", "success");
            } else {
                params.put("result", "failed");
                params.put("fail_scene", failScene);
            }
            if (!TextUtils.isEmpty(orderId)) {
                params.put(XorDecoder.decodeXor(
                        new byte[]{},
                        new byte[] {}),
                        orderId);
            }
            reportDuration(sceneAllScene, params);
            // Cleared after reporting, so the whole-flow event is sent at most once per successful
            // create order.
            createOrderId = "";
        }

    }


    /**
     * 上报指定场景自开始计时以来的耗时
     */
    private static void reportDuration(String scene, Map<String, Object> eventParams) {
        // Nothing is sent when timing is off or the scene was never started, or was already
        // reported.
        if (enabled && startTimes.containsKey(scene)) {
            Long startTime = startTimes.get(scene);
            // Example: a start at 1000 ms and a report at 1350 ms give _duration_ms 350.
            long durationMs = System.currentTimeMillis() - startTime;

            // A zero or negative duration, e.g. after a clock change, is not sent, but the start
            // entry is still removed below.
            if (durationMs > 0 ) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("action", scene);
                map.put("_duration_ms", durationMs);
                // Added after action and _duration_ms, so caller parameters with those keys would
                // overwrite them.
                map.putAll(eventParams);
                PayStatisticUtil.payPerformanceEvent(map);
            }
            startTimes.remove(scene);
        }

    }


    /**
     * Restarting a scene replaces its stored time, so the duration counts from the latest start.
     */
    private static void markStart(String scene) {
        if (enabled) {
            startTimes.put(scene, System.currentTimeMillis());
        }
    }
}
