/*
 * Wraps the payee lookup reply in a DataBean that exposes the payee's phone and user name. data
 * stays null if the reply carries none.
 */
package com.pelrevel.gaomaerxi.address.bean;

/**
 * Reply of GET /account/validation/{phone}: the transfer payee.
 */
public class ZhunnZhangBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String userName;

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }
    }
}
