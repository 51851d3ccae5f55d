/*
 * Popup that inflates the subject choice layout and sends its clicks to the given listener;
 * everything else comes from BasePopupWindow.
 */
package com.lorvetec.pjd.android.popup;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;

public class SubjectPopup extends BasePopupWindow {
	public SubjectPopup(Context context) {
		super(context);
	}

	public SubjectPopup(Context context, View.OnClickListener listener) {
		this(context);
		initContent(context, R.layout.pop_subject_select, listener);
	}
}
