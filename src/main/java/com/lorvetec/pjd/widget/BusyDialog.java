/*
 * A progress dialog whose back-key handling uses an IntervalCounter to choose between a
 * "processing, please wait" toast, a "press once more to stop" toast, or cancelling the dialog.
 */
package com.lorvetec.pjd.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.helper.IntervalCounter;

class BusyDialog extends ProgressDialog {

	private IntervalCounter timer = null;

	public BusyDialog(Context context) {
		super(context);
		final int intervalElapsedRatio = 3;
		// Math.max(3000, 3 * 1000) gives 3000, so the counter is built with 100, 3000 and 6000.
		timer = new IntervalCounter(100,
				Math.max(3000, intervalElapsedRatio * 1000), 6000);
	}

	@Override
	public void onBackPressed() {
		try {
			int state = timer.tick();
			if (state == 1) {
				ToastHelper.showToast("正在处理，请稍候");
			}
			if (timer.getCount(2) > 1 && timer.getLastInterval() < 2500) {
				if (EnvConfig.isDebug()) {
					AppLog.debug(getContext().getClass().getName() + "：处理超时（耗时"
							+ timer.getOverdue(0) + "毫秒）被用户取消");
				}
				// LoadingDialog creates this dialog non-cancelable, so it is made cancelable
				// before super.onBackPressed can close it.
				setCancelable(true);
				super.onBackPressed();
				ToastHelper.cancelToast();
			} else if (state == 2) {
				ToastHelper.showToast("再按一次停止处理");
			}
		} catch (Exception e) {
			AppLog.debug(e.toString());
		}
	}

}
