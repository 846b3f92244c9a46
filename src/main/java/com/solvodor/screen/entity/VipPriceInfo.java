/*
 * data holds two lists. payPrices lists options, each with an id, a name, a discounted price, an
 * original price and a quantity. payWays lists ways to pay, each with an id, a name and an image.
 * Nothing here links the two lists, and each stays null until set.
 */
package com.solvodor.screen.entity;

import java.util.List;

/**
 * The VIP durations on sale and the ways to pay. Prices are in fen (1990 is ￥19.90).
 */
public class VipPriceInfo {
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
         * Null until set; must be checked before iterating.
         */
        private List<PayPricesBean> payPrices;
        private List<PayWaysBean> payWays;

        public List<PayPricesBean> getPayPrices() {
            return payPrices;
        }

        public void setPayPrices(List<PayPricesBean> payPrices) {
            this.payPrices = payPrices;
        }

        public List<PayWaysBean> getPayWays() {
            return payWays;
        }

        public void setPayWays(List<PayWaysBean> payWays) {
            this.payWays = payWays;
        }

        public static class PayPricesBean {
            private int id;
            private String name;
            /**
             * Stored as int fen. For display, divide by 100.0: 1990 gives 19.90. Integer division
             * by 100 would give 19 and lose the fen.
             */
            private int discountPrice;//分
            /**
             * Also in fen. With 2990 here and 1990 as discountPrice, the difference is 1000 fen,
             * which is ￥10.00.
             */
            private int initialPrice;//分
            private int quantity;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getInitialPrice() {
                return initialPrice;
            }

            public void setInitialPrice(int initialPrice) {
                this.initialPrice = initialPrice;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }
        }

        public static class PayWaysBean {
            /**
             * A pay way's id, numbered apart from the price ids in PayPricesBean.
             */
            private int id;
            private String name;
            private String image;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
