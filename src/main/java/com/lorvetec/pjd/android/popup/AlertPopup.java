/*
 * Single-button alert popup that shows the text from an AlertInfo and reports dismissal to the
 * listener as a click on the OK button. The two-argument constructor is the one that builds
 * content: it asserts the AlertInfo is non-null and stores it before initContent, because
 * onContentReady reads its text.
 */
package com.lorvetec.pjd.android.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;
import com.lorvetec.pjd.widget.dialog.AlertInfo;
import com.lorvetec.pjd.widget.dialog.PopupDialog;

import junit.framework.Assert;

/**
 * 提醒弹框，只能点击确定，不能点击取消。
 */
public class AlertPopup extends BasePopupWindow implements PopupDialog {
	private Button okButton;
	private AlertInfo alertInfo;

	public AlertPopup(Context context) {
		super(context);
	}

	public AlertPopup(Context context, AlertInfo alertInfo) {
		this(context);
		Assert.assertNotNull(alertInfo);
		this.alertInfo = alertInfo;
		initContent(context, R.layout.pop_alert, alertInfo.getListener());
	}

	@Override
	protected void onPreDismiss() {
		// With no listener set, dismissal reports nothing; okButton is the view passed, found in
		// onContentReady.
		if (clickListener != null) {
			clickListener.onClick(okButton);
		}
	}

	@Override
	protected void onContentReady(View contentView) {
		TextView alertText = (TextView) contentView.findViewById(R.id.alertText);
		alertText.setText(alertInfo.getText());
		okButton = (Button) contentView.findViewById(R.id.btnOk);
	}
}
