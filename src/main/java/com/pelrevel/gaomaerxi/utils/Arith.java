/*
 * Multiplies through BigDecimal built from Double.toString, so 0.1 times 3 returns 0.3, not
 * 0.30000000000000004.
 */
package com.pelrevel.gaomaerxi.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic for prices. */
public class Arith {

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
