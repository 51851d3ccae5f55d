package com.lorvetec.pjd.android.cityselect;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final CitySearchPopup popup;

    SearchTextWatcher(CitySearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The city list is filtered again after every change to the search text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        popup.filterCities();
    }
}
