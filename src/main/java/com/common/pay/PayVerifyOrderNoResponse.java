/*
 * The pay server's reply to an order verification.
 */
package com.common.pay;

import androidx.annotation.Keep;

@Keep
public class PayVerifyOrderNoResponse extends NetResultBean {
}
