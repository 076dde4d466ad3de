/*
 * One shape serves both club-goods lists: a list of rows with id, name, starting score, status and
 * home image, all strings.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /auction/goods/noSaleList and /auction/goods/saleList: club goods.
 */
public class GoodsnoSaleListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String mallAuctionGoodsName;
        private String startScore;
        /**
         * status is text shared by both lists, and its values are not checked or mapped in this
         * class.
         */
        private String status;
        private String homeImage;

        public String getId() {
            return id;
        }

        public String getMallAuctionGoodsName() {
            return mallAuctionGoodsName;
        }

        public String getStartScore() {
            return startScore;
        }

        public String getStatus() {
            return status;
        }

        public String getHomeImage() {
            return homeImage;
        }
    }
}
