package com.pelrevel.gaomaerxi.address.bean;

/**
 * A province of the address picker (from /address/location/{parentId}).
 */
public class Province {
    /**
     * Public fields with no accessors; id is an int, so it reads 0 when the reply omits it.
     */
    public int id;
    public String name;
}
