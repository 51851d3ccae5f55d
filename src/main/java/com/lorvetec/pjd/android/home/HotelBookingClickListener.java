/*
 * Opens `WebViewActivity` on a fixed booking page. The extras are `pjd_URL`, a `pjd_TITLE` reading
 * "hotel booking", and `pjd_CLICK_TWICE_BACK_REQURIED` set to true. Any exception while building
 * or starting the intent is passed with the activity to `NetworkErrors.showError`.
 */
package com.lorvetec.pjd.android.home;

import android.content.Intent;
import android.view.View;

import com.lorvetec.pjd.android.widget.WebViewActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;

class HotelBookingClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	HotelBookingClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		try {
			String bookingUrl = "http://u.ctrip.com/union/CtripRedirect.aspx?TypeID=636&sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&ouid=";
			Intent intent = new Intent(fragment.getActivity(),
					WebViewActivity.class);
			intent.putExtra("pjd_URL", bookingUrl);
			intent.putExtra("pjd_TITLE", "酒店预订");
			intent.putExtra("pjd_CLICK_TWICE_BACK_REQURIED",
					true);
			fragment.getActivity().startActivity(intent);
		} catch (Exception e) {
			NetworkErrors.showError(e, fragment.getActivity());
		}
	}
}
