/*
 * The pay server's reply listing the orders that wait for the app: paid and not shipped, refunded
 * and not taken back, given and not received.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

@Keep
public class PayQryPendingOrderOutV3 extends PayOrderInfoListOutV3 {
}
