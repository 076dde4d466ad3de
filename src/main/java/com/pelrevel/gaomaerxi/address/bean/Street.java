package com.pelrevel.gaomaerxi.address.bean;

/**
 * A street of the address picker (from /address/location/{parentId}).
 */
public class Street {
    /**
     * Only the name is kept; a street carries no id here.
     */
    public String name;
}
