/*
 * Popup for location choices whose clear-address and international-city buttons are shown or
 * removed by two flags given at construction, with clicks going to the listener passed in. The
 * flags are stored before initContent because onContentReady reads them.
 */
package com.lorvetec.pjd.android.popup;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;

public class LocationPopup extends BasePopupWindow {
	private boolean clearAddressVisible;
	private boolean selectCityVisible;

	public LocationPopup(Context context) {
		super(context);
	}

	public LocationPopup(Context context,
			View.OnClickListener clearAddressListener,
                         boolean clearAddressVisible, boolean selectCityVisible) {
		this(context);
		this.clearAddressVisible = clearAddressVisible;
		this.selectCityVisible = selectCityVisible;
		initContent(context, R.layout.pop_location_before_select,
				clearAddressListener);
	}

	@Override
	protected void onContentReady(View contentView) {
		// 清空选择按钮。
		View clearAddressButton = contentView
				.findViewById(R.id.btnClearAddress);
		// GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
		clearAddressButton.setVisibility(clearAddressVisible ? View.VISIBLE
				: View.GONE);

		// 提示：选择国际城市
		View cityButton = contentView
				.findViewById(R.id.btnSelectInternationalCity);
		cityButton.setVisibility(selectCityVisible ? View.VISIBLE : View.GONE);
	}
}
