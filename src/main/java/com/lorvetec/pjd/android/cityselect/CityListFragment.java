/*
 * Shows one tab of the city picker: a sectioned list of cities for the configured city type, plus
 * a letter side bar that jumps within it. onCreateView builds the rows (optional all-cities entry,
 * current located city, then repository cities), feeds them to CityAdapter, derives the side bar
 * letters from the adapter, adds a floating overlay text to the window and wires listeners. The
 * setters must be called before the view is created, because cityType and showCityAll are read
 * only there. The package-private fields are shared with LetterTouchListener, HideOverlayRunnable
 * and CityItemClickListener.
 */
package com.lorvetec.pjd.android.cityselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.ui.LetterListView;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model2.GeoUtils;
import com.lorvetec.pjd.history.CityRepository;
import com.lorvetec.pjd.widget.BaseFragment;
import com.lorvetec.pjd.widget.CityCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityListFragment extends BaseFragment {
    /** 城市范围 */
    private int cityType = 0;
    /** 是否显示"全部"项。 */
    private boolean showCityAll = false;

    /** 显示城市列表的列表。 */
    ListView listView;
    /**
     * Floating letter shown while the side bar is touched; it is added to the window rather than
     * the layout, so onDestroy has to remove it.
     */
    TextView overlayText;
    private LetterListView letterListView;
    private WindowManager windowManager;
    /**
     * Callback handed on through CityItemClickListener; it may be null, which that listener
     * checks.
     */
    CityCallback resultListener;

    CityAdapter adapter;

    /**
     * Bound to the looper of the thread constructing the fragment; it delays hideOverlayTask so
     * the overlay disappears after the last letter change.
     */
    Handler handler = new Handler();
    Runnable hideOverlayTask;

    /**
     * Puts the special headers first, in fixed order and only if the adapter has a header for
     * them, then appends every entry of GeoUtils.LETTERS whether or not cities exist for it;
     * touches on empty letters do nothing because positionOf returns -1 there. Requires
     * adapter.setCities to have run.
     */
    private String[] buildLetters() {
        List letters = new ArrayList();
        String[] priorities = new String[] { "#",
                "\u5386\u53f2", "\u70ed\u95e8" };
        for (String s : priorities) {
            if (adapter.positionOf(s) >= 0) {
                letters.add(s);
            }
        }
        letters.addAll(Arrays.asList(GeoUtils.LETTERS));
        return (String[]) letters.toArray(new String[0]);
    }

    /**
     * The all-cities and current-city entries get the '#' letter and go first, so CityAdapter
     * groups them under one leading header ahead of the repository cities.
     */
    private List<CityInfo> buildCityList() {
        List cityList = new ArrayList();
        // The all-cities entry, with id 0, is added only for the domestic type 0 when requested;
        // CityItemClickListener relabels it because its id is not positive.
        if (cityType == 0 && showCityAll) {
            CityInfo cityAll = new CityInfo(0, "\u5168\u90e8\u56fd\u5185\u53ca\u56fd\u9645\u57ce\u5e02", cityType);
            cityAll.setFirstLetter("#");
            cityList.add(cityAll);
        }

        // 当前城市。
        CityInfo mapCity = AppManager.getInstance().getMapLocation().getCity();
        // The located city appears only when its type matches this tab and it has a name; the copy
        // gets the prefix that CityItemClickListener later strips.
        if (mapCity.getCityType() == cityType && mapCity.getCityName() != null) {
            // 只有当前定位城市和当前城市类型一致才显示。
            CityInfo currentCity = new CityInfo(mapCity);
            currentCity.setCityName("\u5f53\u524d\u57ce\u5e02\uff1a" + currentCity.getCityName());
            currentCity.setFirstLetter("#");
            cityList.add(currentCity);
        }

        cityList.addAll(CityRepository.loadCityList(cityType, true, true));
        return cityList;
    }

    /**
     * Replaces any previous overlay, then adds a wrap-content text view straight to the activity
     * window, flagged not focusable and not touchable so it never takes input, and starting
     * invisible so it shows only on letter touches.
     */
    private void showOverlay() {
        if (overlayText != null) {
            windowManager.removeView(overlayText);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        overlayText = (TextView) inflater.inflate(R.layout.ui_overlay_text_view, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, params);
    }

    private void bindListeners() {
        // 字母切换监听。
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
        // ListView 城市点击监听。
        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public void setResultListener(CityCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void setShowCityAll(boolean showCityAll) {
        this.showCityAll = showCityAll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cityselect_fragment, container,
                false);

        listView = (ListView) root.findViewById(R.id.lvCities);
        adapter = new CityAdapter(getActivity());
        // The adapter must be filled before buildLetters, which reads header positions from it.
        adapter.setCities(buildCityList());
        listView.setAdapter(adapter);

        letterListView = (LetterListView) root.findViewById(R.id.lvLetters);
        letterListView.setTextColor(Color.parseColor("#3399ff"));
        letterListView.setAlphabet(buildLetters());

        // The overlay and hideOverlayTask must exist before bindListeners, since the letter
        // listener uses both on the first touch.
        showOverlay();
        hideOverlayTask = new HideOverlayRunnable(this);

        bindListeners();

        return root;
    }

    @Override
    public void onDestroy() {
        // Pairs with the addView in showOverlay; the overlay lives in the window, not the
        // fragment's layout, so it is not removed together with the view.
        windowManager.removeView(overlayText);

        super.onDestroy();
    }
}
