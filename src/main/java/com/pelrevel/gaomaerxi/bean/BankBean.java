package com.pelrevel.gaomaerxi.bean;

/**
 * Reply of GET /bank/0: the bound bank card (data is null when there is none).
 */
public class BankBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Check getData() for null first; getBankCardId is reached only when a card is bound.
     */
    public static class DataBean {
        private String bankCardId;

        public String getBankCardId() {
            return bankCardId;
        }
    }
}
