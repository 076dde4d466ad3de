/*
 * Holds the order lines behind one trade bill; each entry keeps trade number, times, buyer phone,
 * payment type, image, goods name, quantity and unit price as text, read only through getters.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /account/tradeBillDetail: the order lines behind a trade bill.
 */
public class TradeBillDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tradeNo;
        private String createTime;
        private String paymentTime;
        /**
         * The full number as sent; AndroidUtil.phone can mask its middle four digits for display.
         */
        private String buyerUserPhone;
        private String payType;
        private String imageUrl;
        private String goodsName;
        /**
         * Quantity and price are both text, so a line total needs both parsed first, e.g. "2" and
         * "9.90" give 19.8.
         */
        private String buyNum;
        private String goodsPrice;

        public String getTradeNo() {
            return tradeNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getBuyerUserPhone() {
            return buyerUserPhone;
        }

        public String getPayType() {
            return payType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getBuyNum() {
            return buyNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }
    }
}
