/*
 * Builds a device report and a hashed device identifier. collectDeviceInfo puts app version, user
 * id, SDK level, channel, model, identifier and build fingerprint into the setters of a PostDraft.
 * The identifier comes from getDeviceId2, which hashes whichever system ids are usable.
 */
package com.lorvetec.pjd.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.bootstrap.BootstrapHelper;
import com.lorvetec.pjd.session.MemberManager;

import java.security.MessageDigest;

public final class DeviceInfo {

    public static com.lorvetec.pjd.model.PostDraft collectDeviceInfo() {

        com.lorvetec.pjd.model.PostDraft infoPost = new com.lorvetec.pjd.model.PostDraft();
        infoPost.setAppVersion(BootstrapHelper.getAppVersion().getLabel());
        infoPost.setTopicId(MemberManager.getLocalUserId());
        infoPost.setStatus(Build.VERSION.SDK_INT);
        infoPost.setChannel(String.valueOf(AppManager.getApp().getChannel()));
        infoPost.setTitle(Build.MODEL);
        infoPost.setLocation(getDeviceId2());
        infoPost.setContent(Build.FINGERPRINT);
        return infoPost;
    }

    private static boolean isValidId(final String id) {
        if (id == null || id.length() == 0) return false;
        if ("unknown".equals(id)) return false;
        if (id.matches("^0+$")) return false;
        return true;
    }

    public static String getDeviceId2() {
        StringBuilder sb = new StringBuilder();
        // Get IMEI
        final TelephonyManager manager = (TelephonyManager) AppManager.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = manager.getDeviceId();
        if (isValidId(deviceId)) {
            sb.append(deviceId);
        }
        deviceId = Settings.Secure.getString(AppManager.getApp().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (isValidId(deviceId)) {
            sb.append(deviceId);
        }
        final String SERIAL = Build.SERIAL;
        if (isValidId(SERIAL)) {
            sb.append(SERIAL);
        }
        // Fewer than 8 characters of usable ids marks the result as weak, so the build fingerprint
        // is added to the hash input.
        boolean isValid = sb.length() >= 8;
        if (!isValid) {
            sb.append(Build.FINGERPRINT);
        }
        String validId = md5(sb.toString());
        if (!isValid) {
            // A weak id keeps 31 hex digits behind a "*", so it stays 32 characters long and its
            // first character sets it apart.
            if (validId.length() == 32) {
                validId = validId.substring(0, 31);
            }
            validId = "*" + validId;
        }
        return validId;
    }

    /**
     * 计算字符串MD5的简捷实现，该算法生成的字符串为十六进制的字符串
     */
    private static String md5(final String s) {
        String ret;
        try {
            final byte[] bytes = MessageDigest.getInstance("MD5").digest(
                    s.getBytes("ASCII"));
            // Output is lowercase hex with two digits per byte, which gives 32 characters for the
            // 16-byte digest.
            final StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte byt : bytes) {
                int b = byt;
                // Masking undoes sign extension: byte -1 becomes int -1, then 0xFF gives 255,
                // written as "ff".
                b = b & 0xFF;
                // Values below 16 get a leading zero, so 0x0A is written "0a" rather than "a".
                if (b < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            ret = sb.toString();
        } catch (Exception e) {
            // If hashing fails, the first 32 characters of the input are returned instead.
            ret = s.substring(0, 32);
        }
        return ret;
    }

}
