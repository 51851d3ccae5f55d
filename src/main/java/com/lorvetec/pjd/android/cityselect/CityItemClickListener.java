/*
 * Handles taps in a CityListFragment's list: copies the tapped row, ignores letter headers, cleans
 * the name, may record the city in history, reports it to the fragment's callback and finishes the
 * host activity.
 */
package com.lorvetec.pjd.android.cityselect;

import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.history.CityRepository;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityListFragment fragment;

    CityItemClickListener(CityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityInfo city = new CityInfo((CityInfo) fragment.adapter.getItemAt(position));
        if (city.getCityName() != null) {
            // 有cityId时去掉当前城市前缀，并保存历史记录。
            if (city.getCityId() > 0) {
                // Strips the same prefix string that CityListFragment.buildCityList prepends to
                // the located current city, so the result and history hold the plain name.
                if (city.getCityName().startsWith("\u5f53\u524d\u57ce\u5e02\uff1a")) {
                    city.setCityName(city.getCityName().substring("\u5f53\u524d\u57ce\u5e02\uff1a".length()));
                }
                if (!MemberManager.isSyncing()){
                    CityRepository.saveCity(city);
                }
            } else {
                // Rows with id 0 or less, such as the all-cities entry built with id 0, get a
                // fixed label instead and are never saved to history.
                city.setCityName("\u5168\u90e8");
            }

            if (fragment.resultListener != null) {
                fragment.resultListener.onCitySelected(city);
            }
            // The activity is finished even when no callback is set; with ResultListener it has
            // already been told to finish.
            fragment.getActivity().finish();
        }

    }
}
