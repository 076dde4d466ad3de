/*
 * Maps the contact reply into a list of entries, each with a type, a display name and a value. The
 * type string tells a caller how to use the value.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /config/customerService/info: contact entries (type qq or phone).
 */
public class CustomerServiceinfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String name;
        private String value;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
