/*
 * Maps the logistics reply into one DataBean with the send time, sender name and send number, plus
 * a list of tracking entries that each hold a time and a text. All values stay strings behind
 * getters, and nothing is converted here.
 */
package com.pelrevel.gaomaerxi.address.bean;

import java.util.List;

/**
 * Reply of POST /cHome/mall/orderExpressInfo: logistics of an order.
 */
public class OrderExpressInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sendTime;
        private String sendName;
        private String sendNo;
        /**
         * Null or empty when the reply carries no tracking entries, so check it before iterating.
         */
        private List<ExpressInfosBean> expressInfos;

        public String getSendTime() {
            return sendTime;
        }

        public String getSendName() {
            return sendName;
        }

        public String getSendNo() {
            return sendNo;
        }

        public List<ExpressInfosBean> getExpressInfos() {
            return expressInfos;
        }

        public static class ExpressInfosBean {
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
