/*
 * Gifts given to the player: orders the pay server made for the player (pay status 40, given),
 * read from the server's pending orders, reported to the statistics and handed to the callback as
 * orderNo, prodId and quantity each. A gift the game received is reported to the statistics and
 * to the server as shipped.
 */
package app.dalranex;

import com.common.common.UserApp;
import com.common.common.utils.LogUtils;
import com.common.pay.NetResultBean;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.fentalin.GivenGiftStatistics;
import app.valbeza.PayOrderManager;
import paycore.ResultCallback;

public class LoginBridge {
    private static final String TAG = "COM-LoginBridge";

    public static void queryGivenGift(final GetGivenGiftCallback callback) {
        new PayOrderManager().queryPendingOrder(UserApp.curApp(), new ResultCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 result) {
                List<Map<String, String>> gifts = result.getOrders(PayOrderInfoListOutV3.PAY_GIVEN);
                GivenGiftStatistics.queryGivenGiftStatistics(gifts);
                callback.onGivenGiftCallback(gifts);
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtils.e(TAG, "given gifts not read: " + msg);
                callback.onGivenGiftCallback(new ArrayList<>());
            }
        });
    }

    public static void sendGivenGiftResult(final String orderNo) {
        GivenGiftStatistics.sendGivenGiftResult(orderNo);
        new PayOrderManager().reportShipStatus(orderNo, "", "", new ResultCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean result) {
                LogUtils.d(TAG, "gift " + orderNo + " received");
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtils.e(TAG, "gift " + orderNo + " not reported: " + msg);
            }
        });
    }
}
