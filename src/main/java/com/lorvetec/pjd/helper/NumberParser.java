/*
 * Number parsing and rounding that tolerate null. Each parse method returns its default for null,
 * empty or unparsable text instead of throwing, and the toStr methods pass null through.
 */
package com.lorvetec.pjd.helper;

import java.math.BigDecimal;

public final class NumberParser {
    public static double roundDouble(double d,int n) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored just
        // below that, rounds to 2.67 at n = 2 despite HALF_UP.
        BigDecimal bg = new BigDecimal(d);
        return bg.setScale(n,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double parseDoubleOr(final String str, final double defaultValue) {
        if (str == null || str.length() == 0) {
            return defaultValue;
        }
        try {
            // Double.parseDouble accepts surrounding whitespace and forms like "1e3", unlike the
            // integer parsers below.
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int intOrDefault(final Integer value, final int defaultValue) {
        return value == null ? defaultValue : value.intValue();
    }

    /**
     * Parses its argument in base 10 and gives 0 on failure.
     */
    public static int parseInt(final String radix) {
        return parseIntOr(radix, 0);
    }

    public static int parseIntOr(final String str, final int defaultValue) {
        if (str == null || str.length() == 0) {
            return defaultValue;
        }
        try {
            // Out-of-range text such as "2147483648" also fails and yields the default.
            return Integer.parseInt(str, 10);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static long parseLongOr(String str, long v) {
        if (str == null || str.length() == 0) {
            return v;
        }
        try {
            return Long.parseLong(str, 10);
        } catch (NumberFormatException e) {
            return v;
        }

    }

    public static String toStr(Double d) {
        return d == null ? null : String.valueOf(d);
    }

    public static String toStr(Integer i) {
        return i == null ? null : String.valueOf(i);
    }

    public static long parseLong(String str) {
        return parseLongOr(str, 0);
    }

    public static double parseDoubleOrZero(final String str) {
        return parseDoubleOr(str, 0);
    }


}
