/*
 * Finds app users among the phone's contacts. loadContacts reads contact pairs, dedupes them by
 * first value and sends those numbers to MemberApi with MobileContactsLoadTask. attachContactNotes
 * labels each member from its matching pair. removeExistingFriends drops members whose id is in
 * MemberRepository.loadProfiles(); this filter runs again on the current list after result code
 * 102.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.ContactsReader;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.StringPair;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class AddMobileContactsActivity extends BaseActivity
{
	private ListView contactList;
	MobileContactsAdapter adapter;

	/**
	 * Walks backwards, so removing an index does not shift entries still to be checked.
	 */
	void removeExistingFriends(List<MemberInfo> members)
	{
		int index = members.size() - 1;
		List userIds = MemberRepository.loadProfiles();
		for (; index >= 0; index--)
			if (userIds.contains(members.get(index).getId()))
				members.remove(index);
	}

	/**
	 * Each member's mobile must be a key in mobileToContacts. The remark uses the pair's second
	 * value, or the first when the second is empty: a pair (m, "Amy") gives "手机通讯录：Amy".
	 */
	void attachContactNotes(List<MemberInfo> members,
			Map<String, StringPair> mobileToContacts)
	{
		for (MemberInfo m : members)
		{
			StringPair contact = mobileToContacts.get(m.getMobile());
			if (!TextUtils.isEmpty(contact.getSecond()))
				m.setRemark("手机通讯录：" + contact.getSecond());
			else
				m.setRemark("手机通讯录：" + contact.getFirst());
		}
	}

	/**
	 * 把联系人上传至服务器。
	 */
	private void loadContacts()
	{
		LoadingDialog.show(this);
		try
		{
			List<StringPair> contacts = ContactsReader
					.readContacts(getContentResolver());
			Map<String, StringPair> mobileToNames = new HashMap<String, StringPair>();
			List<String> mobiles = new ArrayList<String>();
			// Only the first contact per number is kept, so the sent list and the map hold the
			// same numbers.
			for (StringPair c : contacts)
				if (!mobiles.contains(c.getFirst()))
				{
					mobiles.add(c.getFirst());
					mobileToNames.put(c.getFirst(), c);
				}

			// Nothing asynchronous starts here, so the dialog opened above is dismissed directly.
			if (mobiles.size() == 0)
			{
				LoadingDialog.dismissDialog();
				ToastHelper.showToast("没有新联系人");
			}
			else
				MemberApi.getUsersByMobiles(mobiles, new MobileContactsLoadTask(
						this, this, mobileToNames));
		}
		catch (Exception e)
		{
			// Reading or sending failures also close the dialog before reporting the error.
			LoadingDialog.dismissDialog();
			NetworkErrors.showError(e, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		if (resultCode == 102)
		{
			removeExistingFriends(adapter.getItems());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_add_mobile_contacts);
		if (isFinishing())
			return;
		contactList = (ListView) findViewById(R.id.lvItems);
		contactList.setOnItemClickListener(new MobileContactsItemClickListener(
				this));

		adapter = new MobileContactsAdapter(this);
		contactList.setAdapter(adapter);

		loadContacts();
	}
}
