/*
 * Parses the order reply into a tree of read-only holders. The outer object carries one DataBean,
 * which gives a pay number, a pay-password flag, a balance and a list of pay ways, and each pay
 * way may carry a nested parameter block. Every field is private with a getter and no setter, so
 * code can read these values but cannot assign them. Any field the parser does not fill stays
 * null.
 */
package com.pelrevel.gaomaerxi.address.bean;

import java.util.List;

/**
 * Reply of POST /cMall/goods/createOrder, /cMall/card/createCardOrder/{ids} and the continue/pay calls.
 */
public class GoodscreateOrderBean {

    /**
     * Null when the reply has no data object, so callers must check it before chaining
     * getData().getProducePayNo() or any other getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * producePayNo, setPayPwd and balance are all kept as text. A caller that needs a number
         * or a yes/no answer must parse or compare the string itself and must handle null.
         */
        private String producePayNo;
        private String setPayPwd;
        private String balance;
        /**
         * Holds one entry per pay way in the reply. The list itself can be null or empty, so check
         * it before iterating or indexing.
         */
        private List<PayWayVosBean> payWayVos;

        public String getProducePayNo() {
            return producePayNo;
        }

        public String getSetPayPwd() {
            return setPayPwd;
        }

        public String getBalance() {
            return balance;
        }

        public List<PayWayVosBean> getPayWayVos() {
            return payWayVos;
        }

        /**
         * One offered pay way: a message and a parameter block, which is null for entries that
         * carry no sandParams object.
         */
        public static class PayWayVosBean {
            private String msg;
            private SandParamsBean sandParams;

            public String getMsg() {
                return msg;
            }

            public SandParamsBean getSandParams() {
                return sandParams;
            }

            /**
             * Parameter block of a pay way. Its snake_case field names differ from the camelCase
             * names used elsewhere in these beans. A name-based mapper fills a field only from the
             * key spelled the same way, so renaming any field here stops it from being filled.
             */
            public static class SandParamsBean {
                private String version;
                private String mer_no;
                private String mer_key;
                private String mer_order_no;
                private String create_time;
                private String expire_time;
                /**
                 * order_amt is text, so an amount such as "12.50" keeps its exact digits until a
                 * caller parses it.
                 */
                private String order_amt;
                private String notify_url;
                private String return_url;
                private String create_ip;
                private String goods_name;
                private String store_id;
                private String clear_cycle;
                private String accsplit_flag;
                private String jump_scheme;
                private String sign_type;
                private String product_code;
                private String pay_extra;
                private String sign;

                public String getVersion() {
                    return version;
                }

                public String getMer_no() {
                    return mer_no;
                }

                public String getMer_key() {
                    return mer_key;
                }

                public String getMer_order_no() {
                    return mer_order_no;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getExpire_time() {
                    return expire_time;
                }

                public String getOrder_amt() {
                    return order_amt;
                }

                public String getNotify_url() {
                    return notify_url;
                }

                public String getReturn_url() {
                    return return_url;
                }

                public String getCreate_ip() {
                    return create_ip;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getStore_id() {
                    return store_id;
                }

                public String getClear_cycle() {
                    return clear_cycle;
                }

                public String getAccsplit_flag() {
                    return accsplit_flag;
                }

                public String getJump_scheme() {
                    return jump_scheme;
                }

                public String getSign_type() {
                    return sign_type;
                }

                public String getProduct_code() {
                    return product_code;
                }

                public String getPay_extra() {
                    return pay_extra;
                }

                public String getSign() {
                    return sign;
                }
            }
        }
    }
}
