/*
 * Maps the invitation reply into one DataBean that holds the register link, a logo image URL, a
 * title and a description, all strings read through getters.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Reply of GET /cHome/invitation/url: my invitation link and its share texts.
 */
public class InvitationUrl {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String registerUrl;
        private String logoImageUrl;
        private String title;
        private String des;

        public String getRegisterUrl() {
            return registerUrl;
        }

        public String getLogoImageUrl() {
            return logoImageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }
    }
}
