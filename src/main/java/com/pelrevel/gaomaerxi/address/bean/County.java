package com.pelrevel.gaomaerxi.address.bean;

/**
 * A county of the address picker (from /address/location/{parentId}).
 */
public class County {
    /**
     * Filled in AddressSelector.finish from the chosen area's id and name.
     */
    public int id;
    public String name;
}
