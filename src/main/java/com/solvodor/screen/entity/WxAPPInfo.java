/*
 * Same outer shape as WXInfo: the code and message, then data with the order number and payParam.
 * Here payParam holds the fields of a WeChat in-app pay request. All values are strings with no
 * logic, and unset fields stay null.
 */
package com.solvodor.screen.entity;

/**
 * An order paid in the WeChat app: the fields of the WeChat pay request.
 */
public class WxAPPInfo {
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
         * The only order number in this answer; unlike in WXInfo, payParam carries none.
         */
        private String orderNo;
        private PayParamBean payParam;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        /**
         * Null until set, so it must be checked before any pay field is read.
         */
        public PayParamBean getPayParam() {
            return payParam;
        }

        public void setPayParam(PayParamBean payParam) {
            this.payParam = payParam;
        }

        public static class PayParamBean {
            private String appId;
            private String partnerId;
            private String prepayId;
            private String noncestr;
            /**
             * A string, the form WeChat's pay request takes, so it is never converted to a number
             * here.
             */
            private String timestamp;
            /**
             * The signature over the other pay fields, so they must be passed on exactly as
             * received.
             */
            private String sign;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public void setPartnerId(String partnerId) {
                this.partnerId = partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public void setPrepayId(String prepayId) {
                this.prepayId = prepayId;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
