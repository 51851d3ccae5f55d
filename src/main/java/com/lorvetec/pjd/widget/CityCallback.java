/*
 * Callback interface that receives the CityInfo a user selects.
 */
package com.lorvetec.pjd.widget;

import com.lorvetec.pjd.model.CityInfo;

public interface CityCallback {
	public void onCitySelected(CityInfo nf);
}
