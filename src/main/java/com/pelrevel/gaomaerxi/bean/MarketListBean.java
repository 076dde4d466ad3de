/*
 * Maps the market list reply into rows with goods id, name, current score and image. Each row also
 * has three fields that client code fills through setters after parsing.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /auction/market/list. type and the two long times are set by the client.
 */
public class MarketListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String auctionGoodsId;
        private String mallAuctionGoodsName;
        private String currentScore;
        private String homeImage;
        private String type;
        /**
         * The two times are primitive longs, so they read as 0 until setLongstartTime and
         * setLongendTime are called. A 0 therefore cannot be told apart from an explicit zero.
         */
        private long longstartTime;
        private long longendTime;

        public String getAuctionGoodsId() {
            return auctionGoodsId;
        }

        public String getMallAuctionGoodsName() {
            return mallAuctionGoodsName;
        }

        public String getCurrentScore() {
            return currentScore;
        }

        public String getHomeImage() {
            return homeImage;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getLongstartTime() {
            return longstartTime;
        }

        public void setLongstartTime(long longstartTime) {
            this.longstartTime = longstartTime;
        }

        public long getLongendTime() {
            return longendTime;
        }

        public void setLongendTime(long longendTime) {
            this.longendTime = longendTime;
        }
    }
}
