package com.pelrevel.gaomaerxi.address.bean;

/**
 * EventBus message: title names the event ("gouwu", "caidan", "paipin", "weixin_zhifu"),
 * miaoxu carries its value (e.g. "0" or "-2" for weixin_zhifu).
 */
public class EventBean {
    /**
     * MainActivity calls title.equals, so title must be non-null when posted.
     */
    public String title;
    public String miaoxu;

    public EventBean(String title, String miaoxu) {
        this.title = title;
        this.miaoxu = miaoxu;
    }
}
