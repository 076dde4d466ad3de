/*
 * Gathers a new address through setters only, and the object is written out as the JSON body.
 * Fields that are never set stay null.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Request body of POST /address/add (sent as JSON).
 */
public class AddressAddBean {

    private String address;
    private String contactName;
    private String contactPhone;
    /**
     * isDefault and the three location parts are strings. This class does not check that the
     * province, city and county belong together.
     */
    private String isDefault;
    private String locProvince;
    private String locCity;
    private String locCounty;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLocProvince(String locProvince) {
        this.locProvince = locProvince;
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    public void setLocCounty(String locCounty) {
        this.locCounty = locCounty;
    }
}
