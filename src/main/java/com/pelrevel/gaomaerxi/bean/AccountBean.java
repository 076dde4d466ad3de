/*
 * Maps the balances reply into one DataBean that holds the total, frozen and plain balances, a
 * score balance and the haveTradePwd flag, all as strings read through getters.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Reply of GET /account/0: balances of the user.
 */
public class AccountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String totalBalance;
        private String freezeBalance;
        private String balance;
        /**
         * haveTradePwd is a string, not a boolean, so a caller tests it by comparing text and must
         * allow for null.
         */
        private String haveTradePwd;
        private String scoreBalance;

        public String getTotalBalance() {
            return totalBalance;
        }

        public String getFreezeBalance() {
            return freezeBalance;
        }

        public String getBalance() {
            return balance;
        }

        public String getHaveTradePwd() {
            return haveTradePwd;
        }

        public String getScoreBalance() {
            return scoreBalance;
        }
    }
}
