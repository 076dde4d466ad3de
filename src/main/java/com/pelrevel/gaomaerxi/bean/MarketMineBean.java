/*
 * Maps the reply for my auction goods into rows with id, name, image, status and four
 * score-related strings, all read through getters.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /auction/market/mine: my auction goods.
 */
public class MarketMineBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String auctionGoodsId;
        private String mallAuctionGoodsName;
        private String homeImage;
        private String status;
        /**
         * currentScore, preScore, auctionBuyPremium and auctionMinScore are all text. Any
         * arithmetic between them needs parsing first: a premium of "5" added to a score of "100"
         * gives 105.
         */
        private String currentScore;
        private String preScore;
        private String auctionBuyPremium;
        private String auctionMinScore;

        public String getAuctionGoodsId() {
            return auctionGoodsId;
        }

        public String getMallAuctionGoodsName() {
            return mallAuctionGoodsName;
        }

        public String getHomeImage() {
            return homeImage;
        }

        public String getStatus() {
            return status;
        }

        public String getCurrentScore() {
            return currentScore;
        }

        public String getPreScore() {
            return preScore;
        }

        public String getAuctionBuyPremium() {
            return auctionBuyPremium;
        }

        public String getAuctionMinScore() {
            return auctionMinScore;
        }
    }
}
