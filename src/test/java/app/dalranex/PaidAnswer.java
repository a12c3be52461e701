package app.dalranex;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.List;

/**
 * The store's answer that a test puts in place of the default (the user cancels): the product is
 * paid, with order GPA.1 and purchase token tok1.
 */
class PaidAnswer implements BillingClient.PurchaseAnswer {

    @Override
    public BillingResult answer(Activity activity, SkuDetails skuDetails, List<Purchase> purchases) {
        try {
            purchases.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + skuDetails.getSku()
                    + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok1\",\"quantity\":1}", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }
}
