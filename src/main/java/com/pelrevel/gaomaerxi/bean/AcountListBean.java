/*
 * Maps the wallet ledger reply into a list of rows that carry a subject, time, amount, bill type,
 * pay bill id and a detail flag.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /account/list: wallet ledger rows.
 */
public class AcountListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String subject;
        private String createTime;
        private String amount;
        /**
         * detail is the only primitive field here. A missing key leaves it false rather than null,
         * so callers cannot tell an absent flag from a false one.
         */
        private boolean detail;
        private String billType;
        private String payBillId;

        public String getSubject() {
            return subject;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }

        public boolean isDetail() {
            return detail;
        }

        public String getBillType() {
            return billType;
        }

        public String getPayBillId() {
            return payBillId;
        }
    }
}
