/*
 * Receives the finished address from AddressSelector, one argument per picker level, and any of
 * them may be null.
 */
package com.pelrevel.gaomaerxi.address;

import com.pelrevel.gaomaerxi.address.bean.City;
import com.pelrevel.gaomaerxi.address.bean.County;
import com.pelrevel.gaomaerxi.address.bean.Province;
import com.pelrevel.gaomaerxi.address.bean.Street;

/**
 * 地址选完时回调；没有的级别传 null（本应用只有省市区三级，street 总是 null）。
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
