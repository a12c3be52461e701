// Stand-in for Google Play Billing's BillingClient, the app's line to the Play Store. The store it
// talks to is this class: it knows the products it is given (addProduct, or billing.products at
// start), describes them, keeps the purchases the user owns until they are consumed, and answers
// every launched purchase through purchaseAnswer. That answer is unpaid: the user cancels. Nothing
// here answers paid; only a test may put another answer in its place. Results reach the listeners
// on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Answers a launched purchase: adds the purchases made, if any, and returns the result. */
    public interface PurchaseAnswer {
        BillingResult answer(Activity activity, SkuDetails skuDetails, List<Purchase> purchases);
    }

    /** The answer to every launched purchase; by default the user cancels. */
    public static volatile PurchaseAnswer purchaseAnswer = (activity, skuDetails, purchases) ->
            result(BillingResponseCode.USER_CANCELED, "the user cancelled the purchase");

    private static final Map<String, SkuDetails> products = new ConcurrentHashMap<>();
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    // The products of the system property billing.products, given at start:
    // sku,type,title,description,priceAmountMicros,currencyCode;sku,...
    static {
        for (String product : System.getProperty("billing.products", "").split(";")) {
            String[] fields = product.split(",");
            if (fields.length == 6) {
                addProduct(fields[0], fields[1], fields[2], fields[3], Long.parseLong(fields[4]), fields[5]);
            }
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Gives the store a product, as its developer would in the store's console. */
    public static void addProduct(String sku, String type, String title, String description,
                                  long priceAmountMicros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        try {
            JSONObject json = new JSONObject()
                    .put("productId", sku)
                    .put("type", type)
                    .put("title", title)
                    .put("description", description)
                    .put("price", format.format(priceAmountMicros / 1_000_000.0))
                    .put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", currencyCode);
            products.put(sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The context is ignored; Play Billing's build() throws IllegalArgumentException when it is
     * null.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Ready turns true at once, with no Play Store service to bind, whereas Play Billing
        // reports ready only after its binding completes.
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        // Products come only from this class's own table, filled by addProduct or
        // billing.products, not from the Play Store.
        for (String sku : params.getSkusList()) {
            SkuDetails details = products.get(sku);
            if (details != null && details.getType().equals(params.getSkuType())) {
                found.add(details);
            }
        }
        BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        main.post(() -> responseListener.onSkuDetailsResponse(result, ready ? found : null));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        SkuDetails details = params.skuDetails();
        if (details == null || !products.containsKey(details.getSku())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "the store has no such product");
        }
        List<Purchase> made = new ArrayList<>();
        // Every launch goes to purchaseAnswer, which by default cancels, instead of showing the
        // Play purchase screen.
        BillingResult answer = purchaseAnswer.answer(activity, details, made);
        for (Purchase purchase : made) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                owned.add(purchase);
            }
        }
        main.post(() -> listener.onPurchasesUpdated(answer, made.isEmpty() ? null : made));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = release(params.getPurchaseToken(), true);
        main.post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = release(params.getPurchaseToken(), false);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            SkuDetails details = products.get(purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0));
            if (details != null && details.getType().equals(skuType)) {
                found.add(purchase);
            }
        }
        BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        main.post(() -> responseListener.onQueryPurchasesResponse(result, found));
    }

    /** A consumed purchase leaves the owned ones; an acknowledged one stays owned. */
    private BillingResult release(String purchaseToken, boolean consume) {
        if (!ready) {
            return disconnected();
        }
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                if (consume) {
                    owned.remove(purchase);
                }
                return result(BillingResponseCode.OK, "");
            }
        }
        return result(BillingResponseCode.ITEM_NOT_OWNED, "the user owns no such purchase");
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected to the store");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; Play Billing's build() throws IllegalArgumentException unless this
         * was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here: Play Billing's build() throws IllegalArgumentException when the listener
         * is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
