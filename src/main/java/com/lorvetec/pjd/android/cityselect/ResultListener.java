/*
 * Returns the chosen city to the caller of CitySelectActivity by packing it into a result intent
 * under the pjd_CITY extra, setting RESULT_OK and finishing; putExtra accepting it means CityInfo
 * is Parcelable or Serializable.
 */
package com.lorvetec.pjd.android.cityselect;

import android.app.Activity;
import android.content.Intent;

import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.widget.CityCallback;

class ResultListener implements CityCallback {
    final CitySelectActivity activity;

    ResultListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelected(CityInfo city) {
        Intent intent = new Intent();
        intent.putExtra("pjd_CITY", city);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
