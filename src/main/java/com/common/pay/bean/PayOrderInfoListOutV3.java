/*
 * The pay server's reply listing orders: in data, each order's number, product, quantity, pay
 * status (0 unpaid, 10 failed, 20 paid, 30 refunded, 40 given), ship status (0 not shipped, 10
 * shipped, 12 refund done) and the store's order number.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PayOrderInfoListOutV3 extends NetResultBean {
    public static final int PAY_PAID = 20;
    public static final int PAY_REFUNDED = 30;
    public static final int PAY_GIVEN = 40;

    private List<OrderInfo> data;

    public List<OrderInfo> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    /** The orders of one pay status, each as orderNo, prodId, quantity and thirdOrderNo. */
    public List<Map<String, String>> getOrders(int payStatus) {
        List<Map<String, String>> orders = new ArrayList<>();
        for (OrderInfo info : getData()) {
            if (info.payStatus == payStatus) {
                Map<String, String> order = new HashMap<>();
                order.put("orderNo", info.orderNo);
                order.put("prodId", info.prodId);
                order.put("quantity", String.valueOf(info.prodNum));
                order.put("thirdOrderNo", info.thirdOrderNo == null ? "" : info.thirdOrderNo);
                orders.add(order);
            }
        }
        return orders;
    }

    @Keep
    public static class OrderInfo {
        private String orderNo;
        private String prodId;
        private int prodNum;
        private int payStatus;
        private int shipStatus;
        private String thirdOrderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getProdId() {
            return prodId;
        }

        public int getProdNum() {
            return prodNum;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getShipStatus() {
            return shipStatus;
        }

        public String getThirdOrderNo() {
            return thirdOrderNo;
        }
    }
}
