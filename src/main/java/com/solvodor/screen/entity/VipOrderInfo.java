/*
 * The outer object carries the result code and message; data holds the two strings as received.
 */
package com.solvodor.screen.entity;

/**
 * An order paid on an H5 page: the page to open and the order number to query afterwards.
 */
public class VipOrderInfo {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as sent; nothing here checks that it is a well-formed URL.
         */
        private String payUrl;
        /**
         * The status answer for this number is an OrderStatus, where orderStatus 1 means paid.
         */
        private String orderNo;

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
