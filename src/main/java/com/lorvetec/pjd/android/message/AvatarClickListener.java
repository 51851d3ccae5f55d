/*
 * Opens the member detail screen for the chat peer when an avatar is tapped. The peer goes in the
 * "pjd_MEMBER" extra, and RequestCodes.MEMBER_DETAIL sends the result back to the owning
 * activity's onActivityResult.
 */
package com.lorvetec.pjd.android.message;

import android.content.Intent;
import android.view.View;

import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.bootstrap.NetworkErrors;

class AvatarClickListener implements View.OnClickListener {
	final PrivateMsgAdapter owner;

	AvatarClickListener(PrivateMsgAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(owner.activity, MemberActivity.class);
			intent.putExtra("pjd_MEMBER", owner.peer);
			owner.activity.startActivityForResult(intent, RequestCodes.MEMBER_DETAIL);
		} catch (Exception e) {
			NetworkErrors.showError(e, owner.activity);
		}
	}
}
