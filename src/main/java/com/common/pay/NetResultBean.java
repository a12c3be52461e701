/*
 * The pay server's reply: a code ("0000" when it went well) and a message.
 */
package com.common.pay;

import androidx.annotation.Keep;

@Keep
public class NetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
