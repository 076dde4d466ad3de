package com.pelrevel.gaomaerxi.address.bean;

/**
 * Reply of POST /user/avatar: the uploaded image URL.
 */
public class UseravatarBean {

    /**
     * data may be null; check it before reading imgUrl.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
