/*
 * Checks 11-digit mobile numbers. isMobileNumber applies the prefix pattern, and isValidMobile
 * adds a digits-only check and two fixed prefixes that are accepted outside the pattern.
 * validatePhone wraps isValidMobile with optional toast messages.
 */
package com.lorvetec.pjd.helper;

import android.text.TextUtils;

import com.lorvetec.pjd.widget.ToastHelper;

import java.util.regex.Pattern;

public final class PhoneValidator {

    public static boolean isMobileNumber(final String mobiles) {
        if (mobiles == null || mobiles.length() != 11) {
            return false;
        }
        // Accepts numbers that begin 13, 15, 17 or 18 and are followed by eight more digits; the
        // pattern is compiled anew on every call.
        final String telRegex = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    public static boolean validatePhone(final String phone, final boolean showError) {
        if (TextUtils.isEmpty(phone)) {
            if (showError) {
                ToastHelper.showToast("请输入手机号");
            }
            return false;
        }
        if (!isValidMobile(phone)) {
            if (showError) {
                ToastHelper.showToast("请输入正确的手机号");
            }
            return false;
        }
        return true;
    }

    public static boolean isValidMobile(final String phone) {
        if (phone == null) {
            return false;
        }
        if (phone.length() != 11) {
            return false;
        }
        if (!TextUtils.isDigitsOnly(phone)) {
            return false;
        }
        if (!isMobileNumber(phone)) {
            // Example: an 11-digit number starting 1220571 passes even though 12 fails the
            // pattern.
            if (!(phone.startsWith("1110571") || phone.startsWith("1220571"))) {
                return false;
            }
        }
        return true;
    }

}
