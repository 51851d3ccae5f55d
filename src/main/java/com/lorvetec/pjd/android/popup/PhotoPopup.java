/*
 * Popup that inflates the photo choice layout and sends its clicks to the given listener;
 * everything else comes from BasePopupWindow.
 */
package com.lorvetec.pjd.android.popup;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;

public class PhotoPopup extends BasePopupWindow {
	public PhotoPopup(Context context) {
		super(context);
	}

	public PhotoPopup(Context context, View.OnClickListener listener) {
		this(context);
		initContent(context, R.layout.pop_photo_before_select, listener);
	}
}
