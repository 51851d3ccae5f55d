/*
 * Shows three tabs in one pull-to-refresh list: posts the member published, collected posts, and
 * browsing history. Tab changes, pulls, load-more clicks and returns from post screens all go
 * through delayLoadData or loadMore. delayLoadData debounces through a Handler and can reset
 * paging; loadMore requests the next page. Published and history pages come from PostApi through
 * DataCallback, while collections are read from the local PostRepository. The helper listeners
 * share tabIndex and pageIndex, which decide which reply is accepted and where the next page
 * starts.
 */
package com.lorvetec.pjd.android.mypjd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.DialogUtils;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.PostUtils;
import com.lorvetec.pjd.api.PostApi;
import com.lorvetec.pjd.history.PostRepository;
import com.lorvetec.pjd.widget.BaseFragment;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyPjdFragment extends BaseFragment {
	/** 发布按钮 */
	private Button publishButton;

	private Button loadMoreButton;

	/** 用于加载数据 */
	private Runnable delayLoadTask = null;

	private Handler handler = null;

	PullToRefreshListView listView;

	/** 我发布的、我收藏的 等按钮 */
	private RadioGroup tabGroup;

	/**
	 * The order matches tabIndex: the array position found for the checked button becomes the tab
	 * value used by the adapter and the loader.
	 */
	private final int[] tabButtonIds = { R.id.btnMyPublish, R.id.btnMyCollection, R.id.btnMyHistory };

	/**
	 * 0:我发布的 1:我收藏的 2:历史记录
	 */
	int tabIndex = 0;

	/**
	 * 当前的页码
	 */
	private int pageIndex = 0;

	MyPjdAdapter adapter;

	@Override
	public void onViewReady() {
		AppLog.debug("MyPjdFragment.onNotifySelected");
		delayLoadData(true);
	}

	/**
	 * Counts one more page as loaded. On the first page after a reset, it clears old rows and
	 * applies the tab layout before merging. If the list is still empty, pageIndex returns to 0 so
	 * the next load starts over.
	 */
	void onDataLoaded(List<PjdPost> items, boolean canLoadMore) {
		pageIndex++;
		loadMoreButton.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
		if (pageIndex == 1) {
			adapter.getItems().clear();
			adapter.setTabType(tabIndex);
		}
		PostUtils.mergePosts(adapter.getItems(), items);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		if (adapter.getItems().size() == 0) {
			pageIndex = 0;
			ToastHelper.showToast("没有数据");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created once per view. delayLoadData reuses the same task object so that removeCallbacks
		// can cancel a pending load.
		handler = new Handler();
		delayLoadTask = new DelayLoadTask(this);

		View rootView = inflater.inflate(R.layout.mypjd, container, false);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.tabRadioGroup);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

		publishButton = (Button) rootView.findViewById(R.id.btnPublish);
		publishButton.setOnClickListener(new PublishClickListener(this));

		listView = (PullToRefreshListView) rootView.findViewById(R.id.lvItems);
		// The footer is added before the adapter is set below, which older Android list views
		// require.
		addLoadMoreFooter();

		ItemClickListener itemLis = new ItemClickListener(this);
		listView.setOnItemClickListener(itemLis);
		listView.setOnRefreshListener(new RefreshListener(this));

		// set adapter
		adapter = new MyPjdAdapter(getActivity(), tabIndex);
		adapter.setOnItemClickListener(itemLis);
		listView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * Does nothing unless MainActivity is showing this fragment. Any pending load is cancelled and
	 * a new one is posted 100 ms later, so quick repeated triggers such as a tab switch followed
	 * by a refresh lead to a single loadMore.
	 */
	void delayLoadData(boolean reload) {
		AppLog.debug("MyPjdFragment.delayLoadData reload=" + reload);
		if (!isCurrentTab()) {
			return;
		}
		if (reload) {
			pageIndex = 0;
		}
		// remove previous runnable and add new delay task
		handler.removeCallbacks(delayLoadTask);
		handler.postDelayed(delayLoadTask, 100);
	}

	final void loadMore() {
		AppLog.debug("MyPjdFragment.doLoadMore: mMyPjdTabIndex=" + tabIndex);
		if (!listView.isRefreshing()) {
			// Pull to refresh already show progressbar
			LoadingDialog.show(getActivity());
		}
		int count = 10;
		// The start is 1-based with ten items per page. pageIndex 0 gives start 1, and pageIndex 2
		// gives start 21.
		PageCursor pageCursor = new PageCursor((pageIndex * count) + 1, count);
		if (tabIndex == 0) {
			PostApi.getSharedList(pageCursor, new DataCallback(this, getActivity(), tabIndex));
		} else if (tabIndex == 2) {
			PostApi.getSharedHistory(pageCursor, new DataCallback(this, getActivity(), tabIndex));
		} else {
			// Collections load at once from local storage and never offer more pages, so the
			// dialog is closed right away.
			onDataLoaded(PostRepository.loadPosts(), false);
			LoadingDialog.dismissDialog();
		}
	}

	private boolean isCurrentTab() {
		MainActivity activity = (MainActivity) getActivity();
		// Returns false when the fragment is detached, because getActivity is then null.
		return (activity != null && activity.currentFragment() == this);
	}

	/**
	 * Footer of loading more
	 */
	private void addLoadMoreFooter() {
		View moreView = getActivity().getLayoutInflater().inflate(R.layout.ui_loadmore, null);
		ListView lv = listView.getRefreshableView();
		lv.addFooterView(moreView);
		loadMoreButton = (Button) moreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new LoadMoreListener(this));
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean resultHandled = true;
		// A publish, edit or view of the member's own post reloads the published tab. If another
		// tab is checked, checking the publish button fires TabCheckedListener, which does the
		// reload instead.
		if (requestCode == RequestCodes.PUBLISH_POST || requestCode == RequestCodes.UPDATE_MY_POST
				|| requestCode == RequestCodes.VIEW_MY_POST) {
			if (resultCode != Activity.RESULT_CANCELED) {
				if (tabGroup.getCheckedRadioButtonId() != R.id.btnMyPublish) {
					// switch tab to trigger update
					tabGroup.check(R.id.btnMyPublish);
				} else {
					// load latest posts
					delayLoadData(true);
				}
			}
		} else if (requestCode == RequestCodes.VIEW_COLLECTED_POST) {
			// collection posts
			if (resultCode != Activity.RESULT_CANCELED) {
				delayLoadData(true);
			}
		} else if (requestCode == RequestCodes.VIEW_HISTORY_POST) {
			// history posts
			if (resultCode != Activity.RESULT_CANCELED) {
				delayLoadData(true);
			}
		} else {
			// Request codes this fragment does not use are reported as not handled.
			resultHandled = false;
		}
		return resultHandled;
	}

	public void updateTabIndex() {
		// Maps the checked radio button to its tab index and updates the adapter's layout. If no
		// id matches, tabIndex keeps its old value and the id is shown in a toast.
		int tabBtnId = tabGroup.getCheckedRadioButtonId();
		int i = 0;
		for (; i < tabButtonIds.length; i++) {
			if (tabButtonIds[i] == tabBtnId) {
				tabIndex = i;
				if (adapter != null) {
					adapter.setTabType(tabIndex);
				}
				break;
			}
		}
		if (i == tabButtonIds.length) {
			DialogUtils.showToast(getActivity(), "btnId=" + tabBtnId);
		}
	}

}
