/*
 * Holds the pay server's reply to the v3 subscription query. Each order in data.payOrderDtoList
 * carries the product id, purchase token, amount, currency, device and user ids, order number, an
 * expiry flag and the end of the current period. The @Keep annotations stop code shrinking from
 * removing or renaming these classes and fields, which reflection-based parsing of the JSON needs.
 * The end time is stored as a raw long but read back only as a formatted date string.
 */
package com.common.ad.googlepay.bean;

import androidx.annotation.Keep;

import com.common.common.utils.CommonUtils;

import com.common.pay.NetResultBean;

import java.util.Date;
import java.util.List;

/**
 * 自动续订查询信息
 */
@Keep
public class QuerySubsResponseV3 extends NetResultBean {

    /**
     * Stays null when the reply has no data object, so callers must check it before reading the
     * order list.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    @Keep
    public static class DataDTO {
        private List<PayOrderDtoListDTO> payOrderDtoList;

        public List<PayOrderDtoListDTO> getPayOrderDtoList() {
            return payOrderDtoList;
        }

        public void setPayOrderDtoList(List<PayOrderDtoListDTO> payOrderDtoList) {
            this.payOrderDtoList = payOrderDtoList;
        }

        @Keep
        public static class PayOrderDtoListDTO {
            private String amount;
            private String currency;
            private String deviceId;
            /**
             * Stored as milliseconds since the epoch, because the getter passes it to new
             * Date(long).
             */
            private long endTimeOfPeriod;

            private String orderNo;
            private String prodId;
            private String userId;
            private String purchaseToken;

            private int isExpired;

            public String getAmount() {
                return amount;
            }

            public String getCurrency() {
                return currency;
            }

            public String getDeviceId() {
                return deviceId;
            }

            /**
             * Returns a formatted string, not the long, so callers cannot compare periods
             * numerically through this getter. A value of 0 formats as the 1970 epoch instant in
             * whatever zone the formatter uses.
             */
            public String getEndTimeOfPeriod() {
                return CommonUtils.DateFormatter.format(new Date(endTimeOfPeriod));
            }

            public int getIsExpired() {
                return isExpired;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getProdId() {
                return prodId;
            }

            public String getPurchaseToken() {
                return purchaseToken;
            }

            public String getUserId() {
                return userId;
            }

            /**
             * deviceId, endTimeOfPeriod, prodId and purchaseToken have no setters, so they can be
             * filled only by reflective field access such as the parser's.
             */
            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setIsExpired(int isExpired) {
                this.isExpired = isExpired;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String toString() {
                // Prints endTimeOfPeriod as the raw millisecond count, unlike its getter.
                return "PayOrderDtoListDTO{" +
                        "amount='" + amount + '\'' +
                        ", currency='" + currency + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", endTimeOfPeriod=" + endTimeOfPeriod +
                        ", orderNo='" + orderNo + '\'' +
                        ", prodId='" + prodId + '\'' +
                        ", userId='" + userId + '\'' +
                        ", purchaseToken='" + purchaseToken + '\'' +
                        ", isExpired=" + isExpired +
                        '}';
            }
        }
    }
}
