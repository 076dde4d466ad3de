/*
 * Collects the body of a card-order request: address id, notes, agSource and jumpScheme. Each is
 * set through its setter and stays null if never set.
 */
package com.pelrevel.gaomaerxi.address.bean;

/**
 * Request body of POST /cMall/card/createCardOrder/{ids} (sent as JSON).
 */
public class CreateCardOrderBean {

    private String addressId;
    private String notes;
    private String agSource;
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

    public void setJumpScheme(String jumpScheme) {
        this.jumpScheme = jumpScheme;
    }
}
