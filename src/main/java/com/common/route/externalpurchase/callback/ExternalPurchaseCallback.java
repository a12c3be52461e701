/*
 * Receives a purchase made outside the game's own pay flow (in the store itself): the store's order
 * id and the purchase as JSON.
 */
package com.common.route.externalpurchase.callback;

public interface ExternalPurchaseCallback {
    void onExternalPurchaseSuccessCallBack(String orderID, String json);
}
