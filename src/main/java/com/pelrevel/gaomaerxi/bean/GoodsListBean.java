/*
 * Maps the goods reply into a list of items with goods and club ids, name, home image URL, price
 * and stock, all as strings.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /cMall/goods/list: mall goods.
 */
public class GoodsListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String goodsId;
        private String clubId;
        private String goodsName;
        private String homeImageUrl;
        private String goodsPrice;
        /**
         * stockNum is text, so "0" can be compared as the number zero only after parsing, and null
         * must be handled first.
         */
        private String stockNum;

        public String getGoodsId() {
            return goodsId;
        }

        public String getClubId() {
            return clubId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getHomeImageUrl() {
            return homeImageUrl;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getStockNum() {
            return stockNum;
        }
    }
}
