/*
 * Converts a three-state flag to and from its string form: "1" is true, "2" is false, and any
 * other string, including null, is null. The conversion is exact in both directions.
 */
package com.lorvetec.pjd.bootstrap;

/**
 * 配置标志数据转换
 *
 */
public final class FlagConverter {
    public static Boolean parseFlag(String flag) {
        if ("1".equals(flag)) {
            return true;
        }
        if ("2".equals(flag)) {
            return false;
        }
        return null;
    }

    public static String formatFlag(Boolean flag) {
        if (flag == null) {
            return null;
        }
        return flag ? "1" : "2";
    }
}
