/*
 * Holds the announcement reply as a list of entries, each with a title, body and creation time as
 * text, read back through getters only.
 */
package com.pelrevel.gaomaerxi.bean;

import java.util.List;

/**
 * Reply of GET /config/notice/info: announcements.
 */
public class NoticeinfoBean {

    /**
     * Null when the reply has no list; ListUtils.isEmpty treats that like an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String noticeTitle;
        private String noticeContent;
        private String createTime;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
