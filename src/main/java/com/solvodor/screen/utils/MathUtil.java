/*
 * Three stateless conversions, each a single BigDecimal division with HALF_UP rounding: div and
 * avg return plain decimal text, and duration returns an int.
 */
package com.solvodor.screen.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for prices and durations. Divisions round half up to the given number of
 * decimals and keep trailing zeros, so div(1990, 100.0, 2) gives "19.90".
 */
public class MathUtil {
    private static MathUtil instance;

    private MathUtil() {
    }

    public static MathUtil getInstance() {
        if (instance == null) {
            instance = new MathUtil();
        }
        return instance;
    }

    public String div(int value, double divisor, int scale) {
        // A divisor of 0 throws ArithmeticException. div(1995, 100.0, 1) gives 19.95, which rounds
        // half up to "20.0".
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .toPlainString();
    }

    /**
     * The daily average of a total spread over a number of 30-day months (VipTypeAdapter scales it
     * back to a month): avg(597, 1, 2) gives "19.90".
     */
    public String avg(double total, int months, int scale) {
        // months * 30L is computed as a long, and months of 0 throws ArithmeticException. For
        // avg(597, 3, 2), 597 / 90 = 6.633…, which gives "6.63".
        return BigDecimal.valueOf(total)
                .divide(BigDecimal.valueOf(months * 30L), scale, RoundingMode.HALF_UP)
                .toPlainString();
    }

    /**
     * Milliseconds to whole seconds, rounded half up: 4500 gives 5.
     */
    public int duration(int millis) {
        // A half rounds away from zero, so -1500 gives -2.
        return BigDecimal.valueOf(millis)
                .divide(BigDecimal.valueOf(1000), 0, RoundingMode.HALF_UP)
                .intValue();
    }
}
