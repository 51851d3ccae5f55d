/*
 * Hooks each screen into app-wide bookkeeping. onCreate registers the activity with AppManager,
 * onDestroy unregisters it from the navigator, and gaining window focus reports it to AppManager
 * as resumed. onResume and onPause bracket a tracking event keyed by the page name, which is
 * looked up from PageTitles on first use and then cached. The system back key and a layout-bound
 * back button both pass through canGoBack, so a subclass can block leaving the screen.
 */
package com.lorvetec.pjd.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.tracking.EventTracker;
import com.lorvetec.pjd.tracking.PageTitles;

public abstract class BaseActivity extends Activity {
    protected String pageName = null;

    /**
     * Returning false makes onBackPressed, and so onBackBtnClick, ignore the back action.
     */
    protected boolean canGoBack() {
        return true;
    }

    /**
     * A subclass that assigns pageName before the first call skips the PageTitles lookup.
     */
    public String getPageName() {
        if (pageName == null) {
            pageName = PageTitles.getPageTitle(this);
        }
        return pageName;
    }

    /**
     * Acts only when the focused view is an EditText. Returns true only in that case; returns
     * false when focus is elsewhere or when an exception is caught and logged.
     */
    public boolean hideSoftKeyboard() {
        try {
            // 获得焦点
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                view.clearFocus();

                InputMethodManager IMM = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                IMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return true;
            }
        } catch (Exception e) {
            Log.w("pjd", "hideSoftInputKeyboard failed:" + e.getMessage());
        }
        return false;
    }

    /**
     * The public (View) signature fits an android:onClick attribute in a layout.
     */
    public void onBackBtnClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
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
        AppManager.getInstance().getNavigator().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the event under the same cached name that onResume started, so the two calls pair
        // up.
        EventTracker.onEventEnd(getPageName());
        EventTracker.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onEventStart(getPageName());
        EventTracker.onPageResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            AppManager.getInstance().onActivityResume(this);
        }
    }
}
