/*
 * Shows blacklisted members from MemberRepository.loadAllMembers(), with a delete button that
 * removes selected entries after confirmation. If there are no members at start, no adapter is
 * created and an empty text is shown instead. reloadBlacklist refills the existing adapter and
 * hides the delete button once the list is empty.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.DialogUtils;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.widget.EmptyViewHelper;
import com.lorvetec.pjd.widget.ListenerFactory;

import java.util.List;

public class BlacklistsActivity extends BaseActivity
{
	BlacklistAdapter adapter;

	/**
	 * Refills the adapter's own item list rather than building a new adapter.
	 */
	final void reloadBlacklist()
	{
		adapter.getItems().clear();
		adapter.getItems().addAll(MemberRepository.loadAllMembers());
		adapter.notifyDataSetChanged();
		if (adapter.getItems().size() == 0)
			deleteButton.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		if (resultCode == RequestCodes.RESULT_CODE
				&& resultCode == 102)
			reloadBlacklist();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_blacklists);

		listView = (ListView) findViewById(R.id.lvItems);
		deleteButton = (Button) findViewById(R.id.btnDelete);

		List<MemberInfo> members = MemberRepository.loadAllMembers();
		if (members.size() > 0)
		{
			listView.setOnItemClickListener(new BlacklistItemClickListener(this));

			adapter = new BlacklistAdapter(this);

			adapter.getItems().addAll(members);
			listView.setAdapter(adapter);
		}
		else
		{
			deleteButton.setVisibility(View.GONE);
			EmptyViewHelper.showEmptyText(listView, "没有黑名单");
		}
	}

	private ListView listView;
	private Button deleteButton;

	/**
	 * Asks for confirmation first: the selected members go to BlacklistConfirmClickListener, and
	 * the message shows the count. Three selected gives "确定要删除选择的 3 个黑名单吗？".
	 */
	public void onDeleteBtnClick(View v)
	{
		if (adapter.getItems().size() == 0)
			return;

		MemberInfo[] callers = adapter.getSelectedMembers();
		if (callers.length == 0)
			DialogUtils.showToast(this, "请选择要删除的黑名单");
		else
			ListenerFactory.forClick(
					new BlacklistConfirmClickListener(this, callers))
					.setMessage("确定要删除选择的 " + callers.length + " 个黑名单吗？")
					.show(v);
	}
}
