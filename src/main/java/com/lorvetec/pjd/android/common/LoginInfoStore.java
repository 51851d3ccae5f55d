/*
 * Keeps the login form's mobile number, password and remember-password flag in the preferences
 * that AppPrefs returns for NameEntry, mapped onto a NameEntry's name, value and enabled fields.
 */
package com.lorvetec.pjd.android.common;

import android.content.SharedPreferences;

import com.lorvetec.pjd.model.NameEntry;

public final class LoginInfoStore {

    public static NameEntry loadLoginInfo() {
        SharedPreferences prefs = AppPrefs.getPrefs(NameEntry.class);

        NameEntry name = new NameEntry();
        name.setName(prefs.getString("Mobile", null));
        name.setValue(prefs.getString("Password", null));
        // With nothing saved, the remember flag defaults to true, while mobile and password come
        // back null.
        name.setEnabled(prefs.getBoolean("RememberPassword", true));

        return name;
    }

    public static void saveLoginInfo(NameEntry name) {
        SharedPreferences.Editor editor = AppPrefs.getPrefs(NameEntry.class).edit();
        editor.putString("Mobile", name.getName());

        if (name.isEnabled()) {
            editor.putString("Password", name.getValue());
        }
        else {
            // 不记住密码, 直接显式置空
            editor.putString("Password", null);
        }
        editor.putBoolean("RememberPassword", name.isEnabled());
        editor.commit();
    }

}
