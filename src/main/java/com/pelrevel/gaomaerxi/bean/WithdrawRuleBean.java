/*
 * Holds the withdrawal rules: a minimum amount as an int plus fee and count limits as text.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Reply of GET /account/withdraw/rule: withdrawal rules (withdraw_min is an integer).
 */
public class WithdrawRuleBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive, so an absent value reads as 0 and can't be told apart from a real zero
         * minimum.
         */
        private int withdraw_min;
        private String withdraw_fee;
        private String withdraw_num;

        public int getWithdraw_min() {
            return withdraw_min;
        }

        public String getWithdraw_fee() {
            return withdraw_fee;
        }

        public String getWithdraw_num() {
            return withdraw_num;
        }
    }
}
