/*
 * Holds a parsed goods-details reply under data. It carries name, price and stock, a list of
 * detail image URLs, detail text, and product facts from specification and standard number to
 * origin and conditions. Every field except the image list is a String, so price and stock arrive
 * as text and need parsing before any arithmetic.
 */
package com.pelrevel.gaomaerxi.address.bean;

import java.util.List;

/**
 * Reply of GET /cMall/goods/details.
 */
public class GoodsDetailsBean {

    /**
     * Null when the reply carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String goodsName;
        private String goodsPrice;
        private String stock;
        /**
         * Stays null if the reply has no such list, which differs from an empty list when
         * iterating.
         */
        private List<String> infoImageUrlList;
        private String detailsInfo;
        private String specification;
        private String standardNo;
        private String batching;
        private String productionLicense;
        private String guaranteePeriod;
        private String uniqueCode;
        private String origin;
        private String conditions;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getStock() {
            return stock;
        }

        public List<String> getInfoImageUrlList() {
            return infoImageUrlList;
        }

        public String getDetailsInfo() {
            return detailsInfo;
        }

        public String getSpecification() {
            return specification;
        }

        public String getStandardNo() {
            return standardNo;
        }

        public String getBatching() {
            return batching;
        }

        public String getProductionLicense() {
            return productionLicense;
        }

        public String getGuaranteePeriod() {
            return guaranteePeriod;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public String getOrigin() {
            return origin;
        }

        public String getConditions() {
            return conditions;
        }
    }
}
