/*
 * Maps the cart reply into a list of lines. Each line also carries a selection flag, and its
 * setters let a screen change the count and the selection in place on the parsed object.
 */
package com.pelrevel.gaomaerxi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /cMall/card/list: cart lines. ischeck is the client-side selection.
 */
public class CardListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean is Serializable, so a line can be put into an Intent or Bundle extra. Only DataBean
     * implements it, not the outer wrapper.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String goodsId;
        private String goodsName;
        private String goodsPrice;
        private String imageUrl;
        /**
         * buyNum and ischeck are primitives, so a missing key gives 0 and false. Every line
         * therefore starts unselected unless the reply sends ischeck.
         */
        private int buyNum;
        private boolean ischeck;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
