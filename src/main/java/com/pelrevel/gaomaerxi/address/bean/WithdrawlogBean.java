/*
 * Maps the withdrawal list reply. Its data is read directly as a list of RowsBean, and each row
 * holds a status, a price and two time strings.
 */
package com.pelrevel.gaomaerxi.address.bean;

import java.util.List;

/**
 * Reply of GET /account/withdraw/list: withdrawal records (read from data).
 */
public class WithdrawlogBean {

    private List<RowsBean> data;

    public List<RowsBean> getData() {
        return data;
    }

    public static class RowsBean {
        /**
         * status is text, and its codes are not interpreted anywhere in this class.
         */
        private String status;
        private String price;
        private String createTime;
        private String updateTime;

        public String getStatus() {
            return status;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
