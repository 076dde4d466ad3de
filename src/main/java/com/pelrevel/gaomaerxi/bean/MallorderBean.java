/*
 * Maps the order list reply into a list of rows, one per order, with ids, goods details, two
 * status codes, several time strings, notes and the payment type. Every value is a string behind a
 * getter, so statuses are compared as text and times are formatted or parsed by callers.
 */
package com.pelrevel.gaomaerxi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /cHome/mall/order: my mall orders.
 */
public class MallorderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean is Serializable, so a whole order row can be handed to another screen through an
     * Intent or Bundle. Every field is a String, which is itself Serializable.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String tradeNo;
        private String paymentNo;
        private String imageUrl;
        private String goodsName;
        private String goodsPrice;
        private String buyNum;
        /**
         * paymentStatus and sendStatus are separate codes, so an order's state has to be read from
         * both.
         */
        private String paymentStatus;
        private String sendStatus;
        /**
         * overTime and the other time fields are plain strings. Any of them is null whenever the
         * reply omits it.
         */
        private String overTime;
        private String createTime;
        private String paymentTime;
        private String sendTime;
        private String updateTime;
        private String notes;
        private String payType;

        public String getId() {
            return id;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getPaymentNo() {
            return paymentNo;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getBuyNum() {
            return buyNum;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public String getSendStatus() {
            return sendStatus;
        }

        public String getOverTime() {
            return overTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getNotes() {
            return notes;
        }

        public String getPayType() {
            return payType;
        }
    }
}
