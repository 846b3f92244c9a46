/*
 * Three levels: the outer result code and message; data with the order number; and data.payParam
 * with the strings for opening the mini program page. Every value is kept exactly as received, the
 * class has no logic, and unset fields stay null.
 */
package com.solvodor.screen.entity;

/**
 * An order paid in a WeChat mini program: the program to open and the parameters of its page.
 */
public class WXInfo {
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
        private String orderNo;
        /**
         * Null until set, so it must be checked before reading any of its fields.
         */
        private PayParamBean payParam;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public PayParamBean getPayParam() {
            return payParam;
        }

        public void setPayParam(PayParamBean payParam) {
            this.payParam = payParam;
        }

        public static class PayParamBean {
            private String openAppId;
            private String reqUserName;//小程序原始id
            private String reqPath;
            /**
             * The order number appears both here and in data.orderNo; nothing here keeps the two
             * copies equal.
             */
            private String orderNo;
            /**
             * A string, unlike the int fen in VipPriceInfo, so its unit and format are whatever
             * the server sends.
             */
            private String money;
            private String body;

            public String getOpenAppId() {
                return openAppId;
            }

            public void setOpenAppId(String openAppId) {
                this.openAppId = openAppId;
            }

            public String getReqUserName() {
                return reqUserName;
            }

            public void setReqUserName(String reqUserName) {
                this.reqUserName = reqUserName;
            }

            public String getReqPath() {
                return reqPath;
            }

            public void setReqPath(String reqPath) {
                this.reqPath = reqPath;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }
    }
}
