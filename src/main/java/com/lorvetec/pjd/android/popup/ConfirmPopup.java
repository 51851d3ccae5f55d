/*
 * Confirm popup built from a ConfirmInfo: the message hides when empty, the OK button can take a
 * warning background and custom text, and the cancel button can take custom text. Touch dismissal
 * is switched off, and each dismiss call first reports a click on the cancel button to the
 * listener, so closing without OK reads as a cancel.
 */
package com.lorvetec.pjd.android.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;
import com.lorvetec.pjd.widget.dialog.ConfirmInfo;
import com.lorvetec.pjd.widget.dialog.DialogStyle;
import com.lorvetec.pjd.widget.dialog.PopupDialog;

import junit.framework.Assert;

import org.apache.http.util.TextUtils;

/**
 * 确认弹框。 a. 确认文字可以隐藏，按钮文字可定义 b. 确认、取消按钮。
 */
public class ConfirmPopup extends BasePopupWindow implements PopupDialog {
	private ConfirmInfo confirmInfo;
	private Button cancelButton;

	public ConfirmPopup(Context context) {
		super(context);
	}

	public ConfirmPopup(Context context, ConfirmInfo confirmInfo) {
		this(context);
		Assert.assertNotNull(confirmInfo);
		this.confirmInfo = confirmInfo;

		touchDismissEnabled = false;
		initContent(context, R.layout.pop_confirm, confirmInfo.getListener());
	}

	@Override
	protected void onContentReady(View contentView) {
		// This TextUtils treats null and empty alike, so either hides the message view.
		if (TextUtils.isEmpty(confirmInfo.getText())) {
			contentView.findViewById(R.id.confirmText).setVisibility(View.GONE);
		} else {
			((TextView) contentView.findViewById(R.id.confirmText))
					.setText(confirmInfo.getText());
		}

		if (confirmInfo.getStyle() != null
				&& confirmInfo.getStyle() == DialogStyle.Warning) {
			contentView.findViewById(R.id.btnOk).setBackgroundResource(
					R.drawable.v2s_pop_btn_warning);
		}

		if (!TextUtils.isEmpty(confirmInfo.getOkText())) {
			((Button) contentView.findViewById(R.id.btnOk)).setText(confirmInfo
					.getOkText());
		}
		cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
		if (!TextUtils.isEmpty(confirmInfo.getCancelText())) {
			cancelButton.setText(confirmInfo.getCancelText());
		}
	}

	@Override
	public void dismiss() {
		// cancelButton is set only once onContentReady has run; clickListener is then called
		// without a null check, so the ConfirmInfo needs a listener.
		if (cancelButton != null) {
			// 模拟取消。
			clickListener.onClick(cancelButton);
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Cancel goes through dismiss, which reports the cancel click once; every other button
		// goes to the base handler.
		if (v.getId() == R.id.btnCancel) {
			dismiss();
		} else {
			super.onClick(v);
		}
	}
}
