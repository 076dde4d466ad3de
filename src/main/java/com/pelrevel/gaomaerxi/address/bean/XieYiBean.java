/*
 * Wraps one agreement reply in a DataBean that exposes its name and its text as strings, each null
 * if the parser does not fill it.
 */
package com.pelrevel.gaomaerxi.address.bean;

/**
 * Reply of GET /config/appAgreement/info: an agreement text.
 */
public class XieYiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String agreementName;
        private String agreementInfo;

        public String getAgreementName() {
            return agreementName;
        }

        public String getAgreementInfo() {
            return agreementInfo;
        }
    }
}
