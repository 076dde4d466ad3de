/*
 * Holds a parsed address-list reply. Each entry carries an id, contact name and phone, the address
 * text and a default flag, all as strings. The class has only getters, so its values come from
 * deserialization.
 */
package com.pelrevel.gaomaerxi.address.bean;

import java.util.List;

/**
 * Reply of GET /address/list: my addresses.
 */
public class AddresslistBean {

    /**
     * Stays null when the reply has no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String contactName;
        private String contactPhone;
        private String address;
        private String isDefault;

        public String getId() {
            return id;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
