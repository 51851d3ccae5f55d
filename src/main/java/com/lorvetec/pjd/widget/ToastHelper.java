/*
 * Shows short toasts through one weakly referenced last toast, so rapid calls update its text
 * instead of stacking new toasts.
 */
package com.lorvetec.pjd.widget;

import android.widget.Toast;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.net.AppLog;

import java.lang.ref.WeakReference;

public final class ToastHelper {

	private static WeakReference lastToast = null;

	private static long lastToastTime = 0;

	public static void cancelToast() {
		if (lastToast != null) {
			try {
				Toast toast = (Toast) lastToast.get();
				if (toast != null) {
					toast.cancel();
				}
			} catch (Exception ex) {
				AppLog.debug(ex.toString());
			}
			// Cleared even when the toast was already collected.
			lastToast = null;
		}
	}

	public static void showToast(String text) {
		// lastToastTime changes only when a new toast is made: calls at 0, 300 and 700 ms reuse
		// the toast at 300 and create a new one at 700.
		if (lastToast != null
				&& Math.abs(System.currentTimeMillis() - lastToastTime) < 500) {
			// 显示频率过高时，复用上一个Toast更新文字
			try {
				Toast toast = (Toast) lastToast.get();
				if (toast != null) {
					toast.setText(text);
					return;
				}
			} catch (Exception ex) {
				AppLog.debug(ex.toString());
			}
		}
		cancelToast();
		final Toast toast = Toast.makeText(AppManager.getApp(), text,
				Toast.LENGTH_SHORT);
		toast.show();
		lastToastTime = System.currentTimeMillis();
		lastToast = new WeakReference(toast);
	}
}
