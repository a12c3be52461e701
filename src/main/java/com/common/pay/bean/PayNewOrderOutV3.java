/*
 * The pay server's reply to a pre-order: the new order in data.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;
import com.common.pay.PayNewOrderOut;

@Keep
public class PayNewOrderOutV3 extends NetResultBean {
    private PayNewOrderOut data;

    public PayNewOrderOut getData() {
        return data;
    }
}
