/*
 * Holds one withdrawal bill: amount, status and two timestamps as text, wrapped in data and read
 * through getters.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Reply of GET /account/withdrawBilDetail: one withdrawal bill.
 */
public class WithdrawBilDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Amount and status are text; a missing one reads as null, so check before parsing.
         */
        private String price;
        private String status;
        private String createTime;
        private String updateTime;

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
