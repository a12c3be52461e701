/*
 * The pay server's reply to a fix-order query.
 */
package com.common.pay;

import androidx.annotation.Keep;

@Keep
public class PayQryFixOrderOut extends NetResultBean {
}
