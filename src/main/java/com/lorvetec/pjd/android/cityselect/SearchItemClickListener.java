/*
 * Handles a tap on a search result: saves cities with a positive id to history, hands the city to
 * the popup's callback, then dismisses the popup.
 */
package com.lorvetec.pjd.android.cityselect;

import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.history.CityRepository;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final CitySearchPopup popup;

    SearchItemClickListener(CitySearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CityInfo city = (CityInfo) popup.adapter.getItemAt(position);
        // 保存城市历史。
        if (city.getCityId() > 0) {
            CityRepository.saveCity(city);
        }
        // The callback is called without a null check, so the popup needs one from its
        // constructor.
        popup.resultListener.onCitySelected(city);

        popup.dismiss();
    }

}
