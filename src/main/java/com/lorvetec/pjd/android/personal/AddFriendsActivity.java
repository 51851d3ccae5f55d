/*
 * Lists members near the user or in the user's city, with pull-to-refresh and a load-more footer.
 * onCreate uses the title extra to choose the search: exactly "附近的人" passes the current map
 * location and 5000 to LocationHelper.locationToRange; any other title uses the location's city
 * code. If the needed location data is missing, a toast appears and the screen closes. refresh
 * restarts at page 1 through the loader. onResult, as the SyncCallback, commits the page, clears
 * the list for page 1 and merges new members in.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.member.SexFilterPopup;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.model.LocationState;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.session.MemberListUtils;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.api.NearbyUserLoader;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AddFriendsActivity extends BaseActivity implements
		SyncCallback
{
	PullToRefreshListView listView;
	AddFriendsAdapter adapter;
	NearbyUserLoader loader;

	LocationState query;
	/**
	 * Page being fetched; onResult is the only place it is copied into query's cursor.
	 */
	PageCursor request;

	private Button loadMoreButton;
	private String title;

	private void setupLoadMore()
	{
		View footerView = getLayoutInflater().inflate(R.layout.ui_loadmore,
				null);
		((ListView) listView.getRefreshableView()).addFooterView(footerView);

		loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * Takes the cursor's next page but forces page number 1, so a refresh always restarts the
	 * list. The loading dialog is skipped while the pull-to-refresh header already shows progress.
	 */
	final void refresh()
	{
		request = query.getCursor().nextPage();
		request.setPageNumber(1);
		if (!listView.isRefreshing())
			LoadingDialog.show(this);
		loader.load(query, request);
	}

	@Override
	public void onResult(ListResult result)
	{
		// The page is committed before the isFirstPage check, so a page-1 result clears the old
		// items.
		query.getCursor().setPageNumber(request.getPageNumber());

		// A null result, or one without more pages, hides the load-more button.
		loadMoreButton.setVisibility(result != null && result.isHasMore() ? View.VISIBLE
				: View.GONE);

		if (query.getCursor().isFirstPage())
			adapter.getItems().clear();

		if (result != null && result.getItems() != null
				&& result.getItems().size() > 0)
		{
			// Nicknames are filled in only when the include-friend extra was true.
			if (query.isVisible())
				MemberRepository.fillNicknames(result.getItems());
			MemberListUtils.mergeMembers(adapter.getItems(),
					result.getItems());
		}

		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Result code 102 from a started screen reloads from page 1.
		if (resultCode == 102)
			refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_add_friends);
		// Setup stops if the activity is already finishing.
		if (isFinishing())
			return;

		title = getIntent().getStringExtra("pjd_TITLE");
		((TextView) findViewById(R.id.title)).setText(title);
		this.pageName = title;

		listView = (PullToRefreshListView) findViewById(R.id.lvItems);
		setupLoadMore();
		listView.setOnItemClickListener(new AddFriendsItemClickListener(this));
		listView.setOnRefreshListener(new AddFriendsRefreshListener(this));

		adapter = new AddFriendsAdapter(this);
		listView.setAdapter(adapter);
		loader = new AddFriendsRefreshTask(this, this, this, 10);
		loader.setShowProgress(false);

		query = new LocationState(10);
		query.setVisible(getIntent().getBooleanExtra(
				"pjd_INCLUDE_FRIEND", false));

		MapLocation location = AppManager.getInstance().getMapLocation();
		if ("附近的人".equals(title))
		{
			if (!location.isValid())
			{
				ToastHelper.showToast("无法获取您当前的位置");
				finish();
				return;
			}
			MapRange range = LocationHelper.locationToRange(location, 5000);
			query.setMapRange(range);
		}
		else
		{
			if (location.getCityCode() == 0)
			{
				ToastHelper.showToast("无法获取您当前的位置");
				finish();
				return;
			}
			query.setZoomLevel(Integer.valueOf(location.getCityCode()));
		}
		// Must run last: it needs query's cursor plus the range or city code set above.
		refresh();
	}

	public void onFilterBtnClick(View v)
	{
		// The popup edits a fresh LocationState that copies only the enabled setting, so query
		// itself is not edited by the popup.
		LocationState state = new LocationState(10);
		state.setEnabled(query.getEnabled());
		new SexFilterPopup(this, new AddFriendsConfirmClickListener(this, state),
				state).showAt(v);
	}
}
