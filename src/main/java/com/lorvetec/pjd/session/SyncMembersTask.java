/*
 * Saves the hot-city ids parsed from the response, then records the sync time that
 * MemberSync.syncIfDue compares against.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.api.MiscApi;
import com.lorvetec.pjd.history.CityRepository;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import org.json.JSONException;

final class SyncMembersTask extends JsonResponseHandler{

	SyncMembersTask(Context context) {
		super(context);
	}

	@Override
	protected void onResponse(JsonResponse response) throws JSONException {
		// If parsing throws JSONException, the sync time below is not written, so the next
		// syncIfDue call fetches again.
		CityRepository.saveCities(MiscApi
				.parseHotCityIds(response.getJson()));
		// This stored time is the reference for the three-day check in MemberSync.
		AppPrefs.getHotCitySyncTime().setValue(
				System.currentTimeMillis());
	}
}
