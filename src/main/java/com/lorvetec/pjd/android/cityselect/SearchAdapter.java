/*
 * List adapter for search results that draws each CityInfo as a single name text row.
 */
package com.lorvetec.pjd.android.cityselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.widget.BaseListAdapter;

public class SearchAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public SearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        // A new row caches its name TextView in the tag so recycled rows skip findViewById; all
        // rows share one layout, so any convertView can be reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cityselect_search_item,
                    null);
            nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        // Items are CityInfo objects, as CitySearchPopup.filterCities fills them.
        CityInfo city = (CityInfo) getItemAt(position);
        nameView.setText(city.getCityName());

        return convertView;
    }
}
