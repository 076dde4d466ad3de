/*
 * Stand-in for Sand pay's cashier (com.pay.paytypelibrary), which no registry serves: what the cashier
 * hands back for the chosen pay way. This cashier never succeeds, so none is ever made.
 */
package com.pay.paytypelibrary.base;

public class OrderInfo {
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
        return "";
    }

    public String getSandTn() {
        return "";
    }

    public String getTradeUrl() {
        return "";
    }
}
