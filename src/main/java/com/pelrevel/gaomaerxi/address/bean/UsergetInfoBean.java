/*
 * Maps the current-user reply through two levels of nesting, data and then user. Reading a field
 * therefore takes getData().getUser() followed by the field's getter, and either level may be
 * null.
 */
package com.pelrevel.gaomaerxi.address.bean;

/**
 * Reply of GET /user/getInfo/0: the current user.
 */
public class UsergetInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String avatar;
            private String userName;
            private String phone;
            /**
             * userLevel and isActive are strings, so checks on them are string comparisons, not
             * numeric or boolean tests.
             */
            private String userLevel;
            private String isActive;

            public String getAvatar() {
                return avatar;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhone() {
                return phone;
            }

            public String getUserLevel() {
                return userLevel;
            }

            public String getIsActive() {
                return isActive;
            }
        }
    }
}
