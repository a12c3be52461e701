/*
 * A new order: its number and the number's signature.
 */
package com.common.pay;

import androidx.annotation.Keep;

@Keep
public class PayNewOrderOut {
    private String orderNo;
    private String orderSign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }
}
