/*
 * Holds a parsed friends summary under data: user level, direct and team user counts, and an
 * invitation code. The counts are Strings, so they are shown as sent and need parsing before any
 * arithmetic.
 */
package com.pelrevel.gaomaerxi.address.bean;

/**
 * Reply of GET /cHome/goodFriend/info: my friends summary.
 */
public class GoodFriendinfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userLevel;
        private String directUserNum;
        private String teamUserNum;
        private String invitationCode;

        public String getUserLevel() {
            return userLevel;
        }

        public String getDirectUserNum() {
            return directUserNum;
        }

        public String getTeamUserNum() {
            return teamUserNum;
        }

        public String getInvitationCode() {
            return invitationCode;
        }
    }
}
