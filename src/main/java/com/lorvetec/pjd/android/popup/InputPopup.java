package com.lorvetec.pjd.android.popup;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;
import com.lorvetec.pjd.widget.dialog.InputDialogListener;
import com.lorvetec.pjd.widget.dialog.PopupDialog;

import org.apache.http.util.TextUtils;

/**
 * 输入弹框：提示文字、输入框、确定和取消按钮。确定后把输入的文字交给listener。
 * Uses the confirm layout with an input field added under the message.
 */
public class InputPopup extends BasePopupWindow implements PopupDialog {
	private String message;
	private String hint;
	private String text;
	private int maxLength;
	private InputDialogListener inputListener;
	private EditText inputText;

	public InputPopup(Context context) {
		super(context);
	}

	/**
	 * The fields are stored before initContent is called, since onContentReady reads them. A
	 * maxLength of 0 or less means no limit.
	 */
	public InputPopup(Context context, String message, String hint, String text,
			int maxLength, InputDialogListener listener) {
		this(context);
		this.message = message;
		this.hint = hint;
		this.text = text;
		this.maxLength = maxLength;
		this.inputListener = listener;

		touchDismissEnabled = false;
		// The window shrinks above the keyboard, so the bottom panel stays visible while typing.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initContent(context, R.layout.pop_confirm, this);
	}

	@Override
	protected void onContentReady(View contentView) {
		TextView messageText = (TextView) contentView.findViewById(R.id.confirmText);
		if (TextUtils.isEmpty(message)) {
			messageText.setVisibility(View.GONE);
		} else {
			messageText.setText(message);
		}

		inputText = new EditText(contentView.getContext());
		inputText.setSingleLine(true);
		if (hint != null) {
			inputText.setHint(hint);
		}
		if (maxLength > 0) {
			inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		if (text != null) {
			inputText.setText(text);
			inputText.setSelection(inputText.getText().length());
		}
		ViewGroup panel = (ViewGroup) messageText.getParent();
		panel.addView(inputText, panel.indexOfChild(messageText) + 1,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * OK hands the entered text to the listener; every button then closes the popup.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			inputListener.onInput(inputText.getText().toString());
		}
		super.onClick(v);
	}
}
