package com.alviren.sayhi.common.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on numbers held as strings.
 */
public class Arith {

    public static String mul(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).stripTrailingZeros().toPlainString();
    }
}
