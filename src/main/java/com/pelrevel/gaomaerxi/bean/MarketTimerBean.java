/*
 * Holds the parsed timer reply: data wraps four text times marking the start and end of two
 * rounds, and getters hand them out unchanged. Nothing here sets the fields, so any time absent
 * from the reply stays null.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Reply of GET /auction/market/timer: the two rounds of the day, as HH:mm.
 */
public class MarketTimerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String firstStartTime;
        private String firstEndTime;
        private String secondStartTime;
        private String secondEndTime;

        public String getFirstStartTime() {
            return firstStartTime;
        }

        public String getFirstEndTime() {
            return firstEndTime;
        }

        public String getSecondStartTime() {
            return secondStartTime;
        }

        public String getSecondEndTime() {
            return secondEndTime;
        }
    }
}
