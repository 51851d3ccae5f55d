/*
 * Turns smiley tokens in text into image spans. The token names come from a string-array resource
 * loaded once, and the regex is built from those names. A name at index i maps to the DrawableIds
 * field smiley_i, which is read by reflection to get a drawable id. applySmileys handles one match
 * per call and recurses from that match's end.
 */
package com.lorvetec.pjd.android.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.DrawableIds;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.net.AppLog;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 转换表情的助手.
 *
 */
public class SmileyUtil {

    private static String[] smileyNames = null;
    public static String pattern = null;

    public static SpannableString getSpannable(Context context, String text, String exp,
                                               boolean nohttp) {
        SpannableString spanText = new SpannableString(text);
        // Compiled on every call and case-insensitive; here pattern is the local Pattern, which
        // hides the static string field.
        Pattern pattern = Pattern.compile(exp, Pattern.CASE_INSENSITIVE);

        try {
            applySmileys(context, spanText, pattern, 0, nohttp);
        }
        catch (Exception ex) {
            // Spans set before the failure stay in the returned text.
            AppLog.warn("SmileyUtil", ex.getMessage());
        }
        return spanText;
    }

    public static SpannableString getSpannable(Context context, String text, boolean nohttp) {
        if (pattern == null) {
            getPattern();
        }

        return getSpannable(context, text, pattern, nohttp);
    }

    private static String toFieldName(String text) {
        if (smileyNames == null) {
            getSmileyNames();
        }

        int index = 0;
        String name = "";
        // Linear search, so the array order must match the smiley_N numbering: the third name
        // gives smiley_2, and an unknown name gives an empty string.
        for (int len = smileyNames.length; index < len; index++) {
            if (smileyNames[index].equals(text)) {
                name = "smiley_" + index;
                break;
            }
        }
        return name;
    }


    public static void applySmileys(Context context, SpannableString spanText, Pattern pattern,
                                    int paststart, boolean nohttp) throws IllegalAccessException {
        Matcher matcher = pattern.matcher(spanText);
        while (matcher.find()) {
            String name = matcher.group();

            // 经过上一层检测的不再检测
            if (matcher.start() < paststart) {
                // Each recursive call rescans from the start of the text, so matches before
                // paststart were already handled by an outer call. Example: in [a][b] the outer
                // call spans [a] from 0 to 3, and the inner call, with paststart 3, skips it and
                // handles [b].
                continue;
            }

            String fieldName = toFieldName(name);
            int end = matcher.start() + name.length();

            if ("".equals(fieldName)) {
                // 从下一个位置继续匹配
                if (end < spanText.length()) {
                    // An unknown token gets no span, but matching continues after it.
                    applySmileys(context, spanText, pattern, end, nohttp);
                }
                break;
            }

            Field field = null;
            try {
                field = DrawableIds.class.getDeclaredField(fieldName);
            }
            catch (Exception e) {
                if (end < spanText.length()) {
                    applySmileys(context, spanText, pattern, end, nohttp);
                }
                break;
            }

            // Reads the static int field and parses its text form back to an id; an id of 0 leaves
            // the token as plain text.
            int resourceId = Integer.parseInt(field.get(null).toString());

            if (resourceId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

                ImageSpan is = null;
                // With nohttp, the Context form of ImageSpan builds the drawable with the
                // context's resources; otherwise the bitmap-only form is used.
                if (nohttp) {
                    is = new ImageSpan(context, bitmap);
                }
                else {
                    is = new ImageSpan(bitmap);
                }

                // Text inserted at the span's start joins the span, while text inserted at its end
                // does not.
                spanText.setSpan(is, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // 从下一个位置继续匹配
            if (end < spanText.length()) {
                // A match that ends at the end of the text needs no further call.
                applySmileys(context, spanText, pattern, end, nohttp);
            }
            break;
        }
    }

    /**
     * 获取表情名称列表.
     *
     * @return 配置的表情名称
     */
    public synchronized static String[] getSmileyNames() {
        if (smileyNames == null) {
            Context context = AppManager.getApp();
            Resources r = context.getResources();
            smileyNames = r.getStringArray(R.array.merge_smiley_name_ch);
        }

        return smileyNames;
    }


    public synchronized static String getPattern() {
        if (pattern == null) {
            pattern = "";
            if (smileyNames == null) {
                getSmileyNames();
            }

            for (String item : smileyNames) {
                // Escapes the first character and replaces the last with an escaped ], so [smile]
                // gives \[smile\] followed by the | separator.
                pattern += "\\" + item.substring(0, item.length() - 1) + "\\]|";
            }
            // Drops the trailing |; an empty name array would make this throw.
            pattern = pattern.substring(0, pattern.length() - 1);
        }
        return pattern;
    }
}
