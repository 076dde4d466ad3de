package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /bank/list: the banks a card can be bound to.
 */
public class BankListBean {

    /**
     * May be null or empty; each entry holds only the bank's name.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
