/*
 * The legacy subscription query's reply.
 */
package com.common.ad.googlepay;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

@Keep
public class QuerySubsResponse extends NetResultBean {
}
