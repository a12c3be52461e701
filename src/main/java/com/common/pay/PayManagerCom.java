/*
 * What the pay module knows of a product: the game's catalogue (PayConstant$PayItem) as the store
 * described it once loaded, and the pay channel, which is this build's store channel.
 */
package com.common.pay;

import com.android.billingclient.api.SkuDetails;
import com.common.ad.googlepay.PayConstant$PayItem;
import com.common.common.utils.ChannelUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayManagerCom {
    private static final PayManagerCom instance = new PayManagerCom();

    /** The products as the store described them, by product id. */
    public final Map<String, SkuDetails> productDetails = new ConcurrentHashMap<>();

    public static PayManagerCom getInstance() {
        return instance;
    }

    public static String getPlatKeyStatic() {
        return ChannelUtil.getInstance().getFirstChannelName();
    }

    public String getPayChannel(String prodId) {
        return getPlatKeyStatic();
    }

    public float getProductPrice(String prodId) {
        SkuDetails details = productDetails.get(prodId);
        if (details != null) {
            return details.getPriceAmountMicros() / 1_000_000f;
        }
        PayConstant$PayItem item = PayConstant$PayItem.getItemByPayId(prodId);
        return item == null ? 0f : Float.parseFloat(item.price);
    }

    public String getProductName(String prodId) {
        SkuDetails details = productDetails.get(prodId);
        if (details != null) {
            return details.getTitle();
        }
        PayConstant$PayItem item = PayConstant$PayItem.getItemByPayId(prodId);
        return item == null ? "" : item.title;
    }

    /** The catalogue's product type; 0 for an unknown product. */
    public int getProductType(String prodId) {
        PayConstant$PayItem item = PayConstant$PayItem.getItemByPayId(prodId);
        return item == null ? 0 : item.type;
    }
}
