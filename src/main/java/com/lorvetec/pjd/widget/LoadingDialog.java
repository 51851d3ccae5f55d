/*
 * Keeps at most one app-wide busy dialog in a static field. showMessage dismisses any current
 * dialog before showing a new BusyDialog, and dismissDialog closes it; both take the class lock.
 */
package com.lorvetec.pjd.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.net.AppLog;

import org.apache.http.util.TextUtils;

public final class LoadingDialog {
	private static ProgressDialog dialog = null;

	/**
	 * 是否被取消处理
	 */
	private static boolean cancelled = false;

	/**
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static synchronized ProgressDialog showMessage(Context context,
			CharSequence message) {
		cancelled = false;
		ProgressDialog dialog = null;
		try {
			synchronized (LoadingDialog.class) {
				dismissCurrent();
				dialog = new BusyDialog(context);
				dialog.setTitle(null);
				dialog.setIndeterminate(true);
				// Starts non-cancelable; BusyDialog's back-key handling decides when it may be
				// cancelled.
				dialog.setCancelable(false);
				dialog.show();
				if (TextUtils.isEmpty(message)) {
					// Called after show, and replaces the whole dialog content with the
					// busy_indicator layout when no message is given.
					dialog.setContentView(R.layout.busy_indicator);
				} else {
					dialog.setMessage(message);
				}

				LoadingDialog.dialog = dialog;
			}
		} catch (WindowManager.BadTokenException e) {
			AppLog.error(e.getMessage());
			// On a BadTokenException the new dialog is not stored and the caller gets null.
			dialog = null;
		}
		return dialog;
	}

	public static void dismissDialog() {
		synchronized (LoadingDialog.class) {
			dismissCurrent();
		}
	}

	/**
	 * 
	 * @param context
	 */
	public static void show(Context context) {
		showMessage(context, null);
	}

	private static void dismissCurrent() {
		// Any exception from dismiss is ignored.
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
		}

	}

}
