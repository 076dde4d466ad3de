/*
 * Maps the trade list reply, whose data is an array, into a list of DataBean rows. Each row
 * carries an image URL, goods name, goods id, creation time and deal score, all as strings read
 * through getters.
 */
package com.pelrevel.gaomaerxi.address.bean;

import java.util.List;

/**
 * Reply of GET /auction/trade/list: my auction trades.
 */
public class TradeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String mallAuctionGoodsName;
        private String auctionGoodsId;
        private String createTime;
        /**
         * dealScore is text, so a caller adding scores must parse each one and handle null.
         */
        private String dealScore;

        public String getUrl() {
            return url;
        }

        public String getMallAuctionGoodsName() {
            return mallAuctionGoodsName;
        }

        public String getAuctionGoodsId() {
            return auctionGoodsId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDealScore() {
            return dealScore;
        }
    }
}
