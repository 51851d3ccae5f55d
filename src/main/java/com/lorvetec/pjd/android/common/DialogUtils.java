package com.lorvetec.pjd.android.common;

import android.content.Context;

import com.lorvetec.pjd.widget.ToastHelper;

/**
 * Short messages for the user.
 */
public final class DialogUtils {

    /**
     * Shown as a short toast through ToastHelper, so a quick second message replaces the first
     * instead of queueing behind it.
     */
    public static void showToast(Context context, String message) {
        ToastHelper.showToast(message);
    }
}
