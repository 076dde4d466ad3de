/*
 * Holds the personal-page counts reply: five counts of orders and club items, all kept as text and
 * returned unchanged by getters.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Reply of GET /cHome/order/statistics: badge counts of the personal page.
 */
public class OrderstatiSticsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counts arrive as strings, so a caller must parse them before comparing or adding, and a
         * missing one is null, not zero.
         */
        private String orderUnpaidNum;
        private String orderNotSendNum;
        private String orderSendNum;
        private String clubUnSellNum;
        private String clubSellNum;

        public String getOrderUnpaidNum() {
            return orderUnpaidNum;
        }

        public String getOrderNotSendNum() {
            return orderNotSendNum;
        }

        public String getOrderSendNum() {
            return orderSendNum;
        }

        public String getClubUnSellNum() {
            return clubUnSellNum;
        }

        public String getClubSellNum() {
            return clubSellNum;
        }
    }
}
