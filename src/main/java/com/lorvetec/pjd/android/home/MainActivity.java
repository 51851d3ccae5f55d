package com.lorvetec.pjd.android.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseWidgetActivity;
import com.lorvetec.pjd.android.common.ui.NoTouchViewPager;
import com.lorvetec.pjd.history.RecordCounter;
import com.lorvetec.pjd.location.MapEngine;
import com.lorvetec.pjd.model.ContentSourceArray;
import com.lorvetec.pjd.model.MessageItemArray;
import com.lorvetec.pjd.model.NullableCount;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.widget.BaseFragment;
import com.lorvetec.pjd.widget.ToastHelper;

import de.greenrobot.event.EventBus;

/**
 * Main screen with four tabs over a pager that cannot be swiped. The radio buttons and pages are
 * linked by index.
 */
public class MainActivity extends BaseWidgetActivity {

	/**
	 * Index i here is pager position i. The order must match MainPagerAdapter.createFragment.
	 */
	int tabIds[];
	private NoTouchViewPager pager;
	private TextView newMsgCount;
	private MainPagerAdapter pagerAdapter;
	private RadioGroup tabGroup;

	private long lastBackPressTime = 0L;

	public BaseFragment currentFragment() {
		return pagerAdapter.getPage(pager.getCurrentItem());
	}

	/**
	 * Switches without animation. onViewReady is called only if the fragment already exists.
	 */
	final void selectPage(int checkedId) {
		pager.setCurrentItem(checkedId, false);
		if (pagerAdapter.getPage(checkedId) != null) {
			pagerAdapter.getPage(checkedId).onViewReady();
		}
	}

	private void initViews() {
		newMsgCount = (TextView) findViewById(R.id.newMsgCount);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab);

		pager = (NoTouchViewPager) findViewById(R.id.pager);
		// With four pages, a limit of 4 keeps every page alive once created.
		pager.setOffscreenPageLimit(4);

		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
				pager.getId());
		pager.setAdapter(pagerAdapter);

		Intent i = getIntent();
		String targetPage = i.getStringExtra("pjd_TARGET_PAGE");
		// This extra value opens the message tab (index 2). Anything else, including no extra,
		// opens home.
		if ("消息中心".equals(targetPage)) {
			selectTab(2);
		} else {
			selectTab(0);
		}
	}

	/**
	 * Calls selectPage itself because initViews runs before bindTabListener, so no listener reacts
	 * to check() at that point.
	 */
	public void selectTab(int index) {
		int checkedId = tabGroup.getCheckedRadioButtonId();
		int targetId = tabIds[index];
		// Does nothing when the target tab is already checked.
		if (checkedId != targetId) {
			tabGroup.check(targetId);
			selectPage(index);
		}
	}

	/**
	 * A null count means recount from the stored records. Counts over 99 show an ellipsis, and
	 * zero or less hides the badge.
	 */
	public void updateUnreadCount(Integer count) {
		if (count == null) {
			count = RecordCounter.countRecords();
		}

		if (count > 0) {
			newMsgCount.setVisibility(View.VISIBLE);
			newMsgCount.setText(count > 99 ? "…" : count + "");
		} else {
			newMsgCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听底部菜单切换
	 */
	protected void bindTabListener() {
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful publish, switches to tab 1 first, so the result goes to that
		// fragment.
		if (requestCode == RequestCodes.PUBLISH_POST
				&& resultCode == RESULT_OK) {
			selectTab(1);
		}
		currentFragment().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.main);

		tabIds = new int[] { R.id.btnMenuIndex, R.id.btnMenuMyPjd,
				R.id.btnMenuMsgCenter, R.id.btnMenuPersonalCenter };
		initViews();
		bindTabListener();
		updateUnreadCount(null);
		// Registered after the views exist, because the event handlers update the badge.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(ContentSourceArray array) {
		updateUnreadCount(null);
	}

	public void onEventMainThread(MessageItemArray items) {
		updateUnreadCount(null);
	}

	/**
	 * The event's value may be null, which triggers a recount.
	 */
	public void onEventMainThread(NullableCount data) {
		updateUnreadCount(data.getValue());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			long timeLimit = Math.abs(now - lastBackPressTime);
			if (timeLimit >= 300) {
				if (timeLimit < 2500) {
					AppManager.getInstance().exit();
					ToastHelper.cancelToast();
				} else {
					lastBackPressTime = System.currentTimeMillis();
					ToastHelper.showToast("再按一次退出");
				}
			}
		}
		return true;
	}

	@Override
	protected void onStart() {
		// The app is started before super.onStart.
		AppManager.getInstance().onAppForeground();
		super.onStart();
		MapEngine.getInstance().init();
	}
}
