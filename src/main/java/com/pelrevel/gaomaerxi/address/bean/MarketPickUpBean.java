/*
 * Collects the fields of a pick-up request through setters only, with no getters, and the whole
 * object is written out as the JSON body. Any setter that is not called leaves its field null.
 */
package com.pelrevel.gaomaerxi.address.bean;

/**
 * Request body of POST /auction/market/pickUp (sent as JSON).
 */
public class MarketPickUpBean {

    private String id;
    private String receiverAddress;
    private String receiverName;
    private String receiverPhone;
    private String sendType;
    private String rand;
    private String vsign;

    public void setId(String id) {
        this.id = id;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setVsign(String vsign) {
        this.vsign = vsign;
    }
}
