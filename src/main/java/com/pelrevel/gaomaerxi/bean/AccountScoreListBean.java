/*
 * Maps the points ledger reply into a list of rows, each with a remark, a creation time and an
 * amount as strings.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /account/scoreList: points ledger rows.
 */
public class AccountScoreListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String remark;
        private String createTime;
        /**
         * amount is text and is returned exactly as parsed, including any sign it carries.
         */
        private String amount;

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }
    }
}
