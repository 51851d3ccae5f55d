/*
 * Reads optional JSON fields as boxed values, giving null when the key is missing or holds JSON
 * null instead of org.json's fallbacks such as 0 or NaN.
 */
package com.lorvetec.pjd.helper;

import org.json.JSONObject;

public final class JsonUtils {

    public static Double optDoubleOrNull(final JSONObject json, final String key) {
        return json.isNull(key) ? null : Double.valueOf(json.optDouble(key));
    }

    public static Integer optIntOrNull(final JSONObject json, final String key) {
        return json.isNull(key) ? null : Integer.valueOf(json.optInt(key));
    }

    public static String optStringOrNull(final JSONObject json, final String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
