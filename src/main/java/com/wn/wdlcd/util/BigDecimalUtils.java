/*
 * Performs decimal arithmetic on numeric strings through BigDecimal and returns each result as a
 * string at a chosen scale, which avoids binary floating-point error. Every method that takes a
 * scale clamps a negative scale to zero. Rounding is half-up, except when div is asked to
 * truncate. Inputs must be valid decimal text, because BigDecimal's string constructor throws
 * NumberFormatException otherwise.
 */
package com.wn.wdlcd.util;

import java.math.BigDecimal;

public class BigDecimalUtils {


    /**
     * 加法
     */
    public static String add(String value1, String value2, int newScale) {
        if (newScale < 0) {
            newScale = 0;
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // Example: add("1.005", "2", 2) gives the exact sum 3.005, and half-up rounding makes it
        // "3.01".
        return b1.add(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 减法
     */
    public static String sub(String value1, String value2, int newScale) {
        if (newScale < 0) {
            newScale = 0;
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 乘法
     */
    public static String mul(int value1, int value2, int newScale) {
        // Each int is turned into text so that the string overload does all the work; -3, for
        // instance, becomes "-3".
        return mul("" + value1, "" + value2, newScale);
    }

    public static String mul(String value1, String value2, int newScale) {
        if (newScale < 0) {
            newScale = 0;
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 除法
     */
    public static String div(int value1, int value2, int scale, boolean isRoundingUp) {
        // Example: div(7, 2, 0, false) truncates 3.5 to "3", while div(7, 2, 0, true) rounds it
        // half-up to "4".
        return div("" + value1, "" + value2, scale, isRoundingUp);
    }

    public static String div(String value1, String value2, int scale, boolean isRoundingUp) {
        if (scale < 0) {
            scale = 0;
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        if (isRoundingUp) {
            // A divisor of "0" makes divide throw ArithmeticException. Neither branch guards
            // against it.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).toString();
        }
    }

    /**
     * 四舍五入保留小数点位数
     */
    public static double round(double value, int newScale) {
        if (newScale < 0) {
            newScale = 0;
        }
        // Double.toString is used so that 2.675 enters as the decimal "2.675" rather than its
        // binary expansion. round(2.675, 2) therefore gives 2.68.
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String round(String value, int newScale) {
        if (newScale < 0) {
            newScale = 0;
        }
        BigDecimal b = new BigDecimal(value);
        return b.setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 求余数
     */
    public static String remainder(String value1, String value2, int newScale) {
        if (newScale < 0) {
            newScale = 0;
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // The remainder takes the sign of the dividend: remainder("-7", "3", 0) gives "-1".
        return b1.remainder(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * a是否大于b
     */
    public static boolean compare(String a, String b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        // Equal values return false. compareTo ignores scale, so compare("2.0", "2") is false.
        if (b1.compareTo(b2) > 0) {
            return true;
        } else {
            return false;
        }
    }
}
