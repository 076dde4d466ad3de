package com.pelrevel.gaomaerxi.address.bean;

/**
 * A city of the address picker (from /address/location/{parentId}).
 */
public class City {
    /**
     * Filled in AddressSelector.finish from the chosen area's id and name.
     */
    public int id;
    public String name;
}
