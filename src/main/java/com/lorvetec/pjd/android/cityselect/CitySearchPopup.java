/*
 * Popup that searches cities of one type as the user types and reports a picked city through the
 * callback it was built with. The three-argument constructor stores the type and callback and then
 * calls initContent with the search layout; onContentReady wires the cancel button, the
 * SearchTextWatcher, the result list and a SearchAdapter. filterCities refills that adapter from
 * CityRepository on each text change.
 */
package com.lorvetec.pjd.android.cityselect;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.history.CityRepository;
import com.lorvetec.pjd.widget.BasePopupWindow;
import com.lorvetec.pjd.widget.CityCallback;

import java.util.List;

/**
 * 城市搜索弹出框
 */
public class CitySearchPopup extends BasePopupWindow {
	/**
	 * City type passed to CityRepository.findCities; SearchClickListener takes it from the tab
	 * showing when search opened.
	 */
	private int cityType;

	CityCallback resultListener;

	/** 取消按钮。 */
	private Button cancelButton;
	/** 搜索编辑文本框。 */
	private EditText searchEdit;
	/** 城市搜索列表。 */
	private ListView listView;
	SearchAdapter adapter;
	/**
	 * Makes the content background white only on the first filter call, not at construction.
	 */
	private boolean firstSearch = true;

	public CitySearchPopup(Context context) {
		super(context);
	}

	public CitySearchPopup(Context context, CityCallback resultListener,
                           int cityType) {
		// Fields are assigned before initContent so the content setup and later searches see the
		// type and callback.
		this(context);
		this.cityType = cityType;
		this.resultListener = resultListener;

		initContent(context, R.layout.cityselect_search, null);
	}

	/**
	 * 过滤城市。
	 */
	final void filterCities() {
		if (firstSearch) {
			getContentView().setBackgroundColor(
					getContentView().getResources().getColor(R.color.white));
			firstSearch = false;
		}

		String key = searchEdit.getText().toString();
		// An empty key clears the results instead of querying, so deleting all text empties the
		// list.
		if (key.length() == 0) {
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
		} else {
			// Each text change queries the repository and replaces the adapter contents as a
			// whole.
			List<CityInfo> cities = CityRepository.findCities(cityType, key);
			adapter.getItems().clear();
			adapter.getItems().addAll(cities);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onContentReady(View contentView) {
		cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		searchEdit = (EditText) contentView.findViewById(R.id.edtSearch);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		listView = (ListView) contentView.findViewById(R.id.lvItems);
		listView.setOnItemClickListener(new SearchItemClickListener(this));

		adapter = new SearchAdapter(contentView.getContext());
		listView.setAdapter(adapter);
	}
}
