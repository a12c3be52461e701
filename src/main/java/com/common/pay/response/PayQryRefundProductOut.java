/*
 * The pay server's reply to a refund query.
 */
package com.common.pay.response;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

@Keep
public class PayQryRefundProductOut extends NetResultBean {
}
