package com.norvario.education.utils;

import java.math.BigDecimal;

/**
 * 分数显示：保留两位小数（四舍五入）。
 */
public class DoubleTest {

    public static double formatDouble3(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
