/*
 * Maps an unpaid pay order into one DataBean holding the receiver's name, phone and address, the
 * pay number, two time strings and a list of goods lines. Every value is a string exposed by a
 * getter only, and nothing is parsed or validated here.
 */
package com.pelrevel.gaomaerxi.address.bean;

import java.util.List;

/**
 * Reply of GET /cMall/goods/payNo/details: an unpaid pay order.
 */
public class PayNoDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String receiverName;
        private String receiverPhone;
        private String receiverAddress;
        private String payNo;
        private String createTime;
        /**
         * createTime and overTime are kept as text in whatever form the reply uses. Comparing them
         * or counting down to overTime needs parsing by the caller.
         */
        private String overTime;
        /**
         * Holds one entry per goods line in the order. It is null if the reply omits the list.
         */
        private List<SimpleInfoListBean> simpleInfoList;

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getPayNo() {
            return payNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOverTime() {
            return overTime;
        }

        public List<SimpleInfoListBean> getSimpleInfoList() {
            return simpleInfoList;
        }

        public static class SimpleInfoListBean {
            private String goodsName;
            private String imageUrl;
            /**
             * goodsPrice and buyNum are strings, so a line total must be parsed first: a price of
             * "9.90" times a count of "3" gives 29.70.
             */
            private String goodsPrice;
            private String buyNum;

            public String getGoodsName() {
                return goodsName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public String getBuyNum() {
                return buyNum;
            }
        }
    }
}
