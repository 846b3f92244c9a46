/*
 * Wraps the result code and message. data holds one int, orderStatus, which says whether the order
 * has been paid.
 */
package com.solvodor.screen.entity;

/**
 * The state of one order: orderStatus 1 is paid, anything else is not paid (yet).
 */
public class OrderStatus {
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
         * Defaults to 0 if the answer lacks it, which reads as not paid.
         */
        private int orderStatus;

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
