/*
 * Receives the gifts given to the player: each with orderNo, prodId and quantity.
 */
package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

public interface GetGivenGiftCallback {
    void onGivenGiftCallback(List<Map<String, String>> giftList);
}
