/*
 * Subtracts two doubles through BigDecimal values built from their shortest decimal text, so the
 * difference follows decimal rules.
 */
package com.cyneren.wfx.comm;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money amounts held as doubles.
 */
public class DoubleUtil {

    /**
     * v1 - v2 computed on the decimal values, so 0.3 - 0.1 gives 0.2 and not 0.19999999999999998.
     */
    public static double sub(double v1, double v2) {
        // Double.toString gives the shortest text that reads back as v1, such as "0.1". new
        // BigDecimal(0.1) would keep the binary error instead.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
