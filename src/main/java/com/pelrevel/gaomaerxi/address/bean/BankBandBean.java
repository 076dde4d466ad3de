/*
 * Collects a bank-card binding request: callers fill it through the setters, and it is then
 * serialized as a whole. It has no getters, so nothing here reads the values back.
 */
package com.pelrevel.gaomaerxi.address.bean;

/**
 * Request body of POST /bank/band (sent as JSON).
 */
public class BankBandBean {

    /**
     * All nine fields are Strings, so numbers such as card or phone numbers keep any leading zeros
     * as typed. A field that is never set stays null.
     */
    private String bankBranch;
    private String bankCardId;
    private String bankCardOwner;
    private String bankName;
    private String bankPhone;
    private String ownerIdCard;
    private String userDomain;
    private String rand;
    private String vsign;

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setBankCardOwner(String bankCardOwner) {
        this.bankCardOwner = bankCardOwner;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public void setOwnerIdCard(String ownerIdCard) {
        this.ownerIdCard = ownerIdCard;
    }

    public void setUserDomain(String userDomain) {
        this.userDomain = userDomain;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setVsign(String vsign) {
        this.vsign = vsign;
    }
}
