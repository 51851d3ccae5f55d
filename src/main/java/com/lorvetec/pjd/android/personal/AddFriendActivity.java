/*
 * Entry screen for finding friends. Buttons open the phone-contacts screen, or AddFriendsActivity
 * with the title "附近的人" (which that screen checks to pick a location search) or "同城推荐", always
 * with include-friend false. A search box looks a user up by number.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.DialogUtils;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.widget.LoadingDialog;

public class AddFriendActivity extends BaseActivity
{
	private EditText userNumberInput;

	public void onAddByMobileContactBtnClick(View v)
	{
		openActivity(AddMobileContactsActivity.class);
	}

	public void onAddByNearbyBtnClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putString("pjd_TITLE", "附近的人");
		bundle.putBoolean("pjd_INCLUDE_FRIEND", false);
		openActivity(AddFriendsActivity.class, bundle);
	}

	public void onAddBySameCityBtnClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putString("pjd_TITLE", "同城推荐");
		bundle.putBoolean("pjd_INCLUDE_FRIEND", false);
		openActivity(AddFriendsActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_add_friend);

		userNumberInput = (EditText) findViewById(R.id.userNumber);
	}

	/**
	 * Trimmed input must be non-empty; otherwise focus returns to the field with a toast. A
	 * non-empty number shows the loading dialog and starts the lookup with an AddFriendCallback.
	 */
	public void onUserNumberSearchBtnClick(View v)
	{
		String arg = userNumberInput.getText().toString().trim();
		if (arg.length() == 0)
		{
			userNumberInput.requestFocus();
			DialogUtils.showToast(this, "请输入用户号");
		}
		else
		{
			LoadingDialog.show(this);
			MemberApi.getUserByNumber(arg, new AddFriendCallback(this, this));
		}
	}
}
