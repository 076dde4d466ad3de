/*
 * Stand-in for Sand pay's cashier (com.pay.paytypelibrary), which no registry serves: what the cashier
 * hands back for the chosen pay way.
 */
package com.pay.paytypelibrary.base;

public class OrderInfo {
    private final String tradeNo;

    OrderInfo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getWxAppId() {
        return "";
    }

    public String getGhOriId() {
        return "";
    }

    public String getPathUrl() {
        return "";
    }

    public String getTokenId() {
        return "";
    }

    public String getMiniProgramType() {
        return "0";
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getSandTn() {
        return tradeNo;
    }

    public String getTradeUrl() {
        return "";
    }
}
