/*
 * Runs a search in AddFriendsActivity: it takes a copy of the query's cursor as activity.request,
 * shows a loading dialog, then loads with the query and that copy.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.widget.LoadingDialog;

class SearchClickListener implements View.OnClickListener {
	final AddFriendsActivity activity;

	SearchClickListener(final AddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Copying keeps this request's cursor separate from later changes to the query's cursor.
		activity.request = activity.query.getCursor().copy();

		LoadingDialog.show(activity);
		activity.loader.load(activity.query, activity.request);
	}
}
