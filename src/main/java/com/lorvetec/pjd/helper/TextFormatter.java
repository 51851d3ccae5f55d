/*
 * Formats distances, elapsed times and line breaks for display text.
 */
package com.lorvetec.pjd.helper;

import android.text.TextUtils;

public final class TextFormatter {

    public static String formatDistance(final double distance) {
        if (distance < 100) {
            return "100米以内";
        } else if (distance < 1000) {
            // Floors to a multiple of 50 metres, so 749 becomes 700.
            return ((int) (distance / 50) * 50) + "米";
        } else {
            // One decimal in kilometres, so 1234 gives "1.2". String.format uses the default
            // locale, which can change the decimal separator.
            return String.format("%.1f", distance / 1000) + "千米";
        }
    }

    public static String formatTimeAgo(final long lastOnline, final long now) {
        StringBuilder sb = new StringBuilder();
        // Minutes are truncated, so 150 minutes gives 2 hours. A lastOnline after now gives a
        // negative gap, which falls under 3 and shows the just-now text.
        long mins = (now - lastOnline) / (60 * 1000);
        if (mins < 3) {
            sb.append("刚刚");
        } else if (mins < 60) {
            sb.append(mins).append("分钟前");
        } else {
            long hours = mins / 60;
            if (hours < 24) {
                sb.append(hours).append("小时前");
            } else {
                long day = hours / 24;
                sb.append(day).append("天前");
            }

        }
        return sb.toString();
    }

    /**
     * 转义 \r \n \r\n 等符号
     */
    public static String normalizeLineBreaks(final String str) {
        String result = str;
        if (!TextUtils.isEmpty(result)) {
            StringBuilder sb = new StringBuilder();
            boolean insertBr = true;
            final String lineSeparator = System.getProperty("line.separator");
            // Each run of \r and \n becomes one platform line separator, and leading and trailing
            // breaks are dropped, so "a\r\n\r\nb\n" yields "a", the separator, then "b".
            for (char curr : str.toCharArray()) {
                if (curr == '\n' || curr == '\r') {
                    insertBr = true;
                    continue;
                }
                if (insertBr) {
                    if (sb.length() > 0) {
                        sb.append(lineSeparator);
                    }
                    insertBr = false;
                }
                sb.append(curr);
            }
            result = sb.toString();
        }
        return result;
    }
}
