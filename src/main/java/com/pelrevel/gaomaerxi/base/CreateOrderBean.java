/*
 * Collects order-creation fields through setters only, and the object is written out as the JSON
 * body. Fields that are never set remain null.
 */
package com.pelrevel.gaomaerxi.base;

/**
 * Request body of POST /cMall/goods/createOrder (sent as JSON).
 */
public class CreateOrderBean {

    private String addressId;
    private String notes;
    private String agSource;
    /**
     * buyNum is text even though it is a count, so a quantity of two is set as "2".
     */
    private String buyNum;
    private String goodsId;
    private String jumpScheme;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAgSource(String agSource) {
        this.agSource = agSource;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setJumpScheme(String jumpScheme) {
        this.jumpScheme = jumpScheme;
    }
}
