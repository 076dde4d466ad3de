/*
 * Holds the ticket list reply: each entry carries an id, goods name, image address, score and
 * status, all as text exposed through getters.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /auction/ticket/list: my product tickets.
 */
public class TicketListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String goodsName;
        private String homeImage;
        /**
         * Score and status stay as text; parse them before comparing, and expect null when the
         * reply omits them.
         */
        private String score;
        private String status;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getHomeImage() {
            return homeImage;
        }

        public String getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }
    }
}
