/*
 * Maps the referral reply into a list of users with name, phone, avatar URL and creation time, all
 * strings exposed by getters only.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of POST /cHome/goodFriend/directUser: my direct referrals.
 */
public class GoodFrienddirectUserBean {

    /**
     * Null when data is absent, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String phone;
        private String avatar;
        private String createTime;

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
