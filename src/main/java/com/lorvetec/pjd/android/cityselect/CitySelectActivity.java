/*
 * Activity hosting the city picker: reads the city type and show-all flag from its intent, builds
 * one CityListFragment per requested type in a view pager, and wires a search button that opens
 * CitySearchPopup for the visible tab. The list fragments and the popup all report through the one
 * ResultListener, which returns the chosen city to the caller and finishes. Tab titles appear only
 * when more than one fragment exists.
 */
package com.lorvetec.pjd.android.cityselect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseWidgetActivity;
import com.lorvetec.pjd.android.common.ui.NoTouchViewPager;
import com.lorvetec.pjd.widget.BaseFragment;
import com.lorvetec.pjd.widget.CityCallback;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseWidgetActivity {
    /** 城市类型：0 国内，1 国际，9 全部。 */
    private int cityType;
    /**
     * Whether the domestic tab adds the all-cities row; passed to every fragment but read only for
     * type 0.
     */
    private boolean showCityAll;

    /**
     * 控制界面水平方向滚动的pager。
     */
    private NoTouchViewPager pager;
    /**
     * Package-private so SearchClickListener can hide it and PopupDismissListener can show it
     * again.
     */
    Button searchButton;
    /**
     * One callback instance shared by every fragment and search popup this activity creates.
     */
    CityCallback resultListener = new ResultListener(this);

    private void initViews() {
        searchButton = (Button) findViewById(R.id.btnSearch);

        pager = (NoTouchViewPager) findViewById(R.id.pager);
        List<CityListFragment> cityListFragments = new ArrayList<CityListFragment>();
        // Type 9 creates both tabs, domestic first; 0 or 1 creates one; any other value creates
        // none and leaves the pager empty.
        if (cityType == 9 || cityType == 0) {
            CityListFragment domesticFragment = new CityListFragment();
            domesticFragment.setResultListener(resultListener);
            domesticFragment.setShowCityAll(showCityAll);
            domesticFragment.setCityType(0);
            cityListFragments.add(domesticFragment);
        }
        if (cityType == 9 || cityType == 1) {
            CityListFragment internationalFragment = new CityListFragment();
            internationalFragment.setResultListener(resultListener);
            internationalFragment.setShowCityAll(showCityAll);
            internationalFragment.setCityType(1);
            cityListFragments.add(internationalFragment);
        }

        pager.setAdapter(new CityPagerAdapter(getSupportFragmentManager(),
                cityListFragments));
        pager.setCurrentItem(0);

        // The tab indicator is made visible and linked only when there are two fragments;
        // otherwise it keeps its layout visibility.
        if (cityListFragments.size() > 1) {
            TabPageIndicator tabTitle = (TabPageIndicator) findViewById(R.id.tabTitles);
            tabTitle.setVisibility(View.VISIBLE);
            tabTitle.setViewPager(pager);
        }
    }

    private void bindListeners() {
        // 搜索按钮。
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Casts to CityListFragment, so every pager item must be one; SearchClickListener uses the
     * result to choose the search city type.
     */
    protected BaseFragment currentFragment() {
        CityPagerAdapter adapter = (CityPagerAdapter) pager.getAdapter();
        CityListFragment fragment = (CityListFragment) adapter
                .getItem(pager.getCurrentItem());
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cityselect);
        // Without the extras the picker defaults to domestic type 0 and no all-cities row.
        cityType = getIntent().getIntExtra("pjd_CITY_SELECT_CITY_TYPE", 0);
        showCityAll = getIntent().getBooleanExtra("pjd_CITY_SELECT_SHOW_CITY_ALL", false);

        // initViews must precede bindListeners because it looks up searchButton.
        initViews();
        bindListeners();
    }
}
