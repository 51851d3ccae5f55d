/*
 * Opens the nearby hotel search for the post being published. It passes the current location
 * widened to a search range, the check-in date, the day count, the city code and the address. The
 * chosen hotel comes back through PjdPostPublishActivity.onActivityResult under
 * REQUEST_NEARBY_HOTEL.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.os.Bundle;
import android.view.View;

import com.lorvetec.pjd.android.location.NearbyHotelSelectActivity;
import com.lorvetec.pjd.helper.NumberParser;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model2.RequestCodes;

class NearbyHotelClickListener implements View.OnClickListener {
	final PjdPostPublishActivity activity;

	NearbyHotelClickListener(PjdPostPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideSoftKeyboard();
		// 将地址扩大为搜索范围
		MapRange userRange = LocationHelper.locationToRange(activity.post.getLocation(), 5000);

		Bundle b = new Bundle();

		b.putParcelable("pjd_MAP_RANGE", userRange);

		b.putLong("pjd_CHECKIN_TIME", activity.post.getCheckinDate().getTime());

		// The day field is read-only text, so an unparsable or empty value falls back to 1.
		b.putInt("pjd_CHECKIN_DAYS", NumberParser.parseIntOr(activity.checkinDaysEdit.getText()
				.toString(), 1));

		b.putInt("pjd_CITY_ID", activity.post.getLocation().getCityCode());

		b.putString("pjd_CHECKIN_ADDRESS", activity.post.getLocation().getAddress());

		activity.openActivity(NearbyHotelSelectActivity.class, b,
				RequestCodes.REQUEST_NEARBY_HOTEL);
	}
}
