package com.pelrevel.gaomaerxi.bean;

/**
 * Request body of the PUT calls that carry only the signature.
 */
public class RandVsignBean {

    /**
     * Only setters: the object exists to be serialized as a request body.
     */
    private String rand;
    private String vsign;

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setVsign(String vsign) {
        this.vsign = vsign;
    }
}
