package com.lorvetec.pjd.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvetec.pjd.tracking.EventTracker;
import com.lorvetec.pjd.tracking.PageTitles;
import com.lorvetec.pjd.android.AppManager;

/**
 * Fragment Activity基类
 */

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected String pageName=null;

	/**
	 * Computed once and cached; a subclass may set pageName first to override it.
	 */
	public String getPageName(){
		if(pageName==null){
			 pageName = PageTitles.getPageTitle(this);
		}
		return pageName;
	}

	protected boolean canGoBack() {
		return true;
	}

	public void onBackBtnClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// When canGoBack returns false, the back press is swallowed.
		if (canGoBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.onActivityEnter(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the navigator before the framework tears the activity down.
		AppManager.getInstance().getNavigator().unregisterActivity(this);
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 通知统计模块Activity退出
		EventTracker.onEventEnd(getPageName());
		// Start and end use the same cached name, so tracked events pair up.
		EventTracker.onPagePause(this);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 通知统计模块Activity进入
		EventTracker.onEventStart(getPageName());
		EventTracker.onPageResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only gaining focus is reported.
		if (hasFocus) {
			AppManager.getInstance().onActivityResume(this);
		}
	}
}
