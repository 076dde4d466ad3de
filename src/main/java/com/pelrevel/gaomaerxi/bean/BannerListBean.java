/*
 * Maps the banner reply into a list of rows, each holding one image URL string. The list is null
 * if data is absent.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /config/banner/list: home page banners.
 */
public class BannerListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
