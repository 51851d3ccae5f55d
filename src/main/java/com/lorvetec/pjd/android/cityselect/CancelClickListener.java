/*
 * Click handler that closes the given CitySearchPopup by calling its dismiss method whenever the
 * bound view is clicked.
 */
package com.lorvetec.pjd.android.cityselect;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CitySearchPopup popup;

    CancelClickListener(CitySearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
