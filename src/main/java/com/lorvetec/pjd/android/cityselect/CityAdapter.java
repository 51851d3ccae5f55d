/*
 * Flattens a city list into one adapter that inserts a letter header row each time the first
 * letter changes, and remembers where each header sits. setCities must run before positionOf,
 * since the letter index map is created there. getView picks a header or a name layout from
 * getItemViewType, which treats a null city name as a header. CityListFragment.buildLetters and
 * LetterTouchListener query positionOf to list letters and jump to them.
 */
package com.lorvetec.pjd.android.cityselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.widget.BaseListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    /**
     * Maps a first letter to the list position of its header row; it stays null until setCities
     * runs, so setCities is a precondition for positionOf.
     */
    private Map<String, Integer> letterIndex;

    public CityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns -1 for a letter with no header, which callers use to skip letters absent from the
     * list.
     */
    public int positionOf(String letter) {
        if (letterIndex.containsKey(letter)) {
            return letterIndex.get(letter);
        }
        return -1;
    }

    public void setCities(List<CityInfo> cities) {
        getItems().clear();
        letterIndex = new HashMap<String, Integer>();

        CityInfo lastCity = null;
        int pos = 0;
        for (CityInfo city : cities) {
            // A header is emitted only when the letter differs from the previous city's, so input
            // is expected grouped by first letter; a letter that recurs later gets a second header
            // and the map keeps the later position. Example: A1, A2, B1 gives A-header 0, A1 1, A2
            // 2, B-header 3, B1 4.
            if (lastCity == null || !TextUtils.equals(lastCity.getFirstLetter(), city.getFirstLetter())){
                // letter item。
                letterIndex.put(city.getFirstLetter(), pos);
                // Header rows carry only the first letter; getItemViewType counts them as headers
                // only while their city name is null.
                CityInfo letterInfo = new CityInfo();
                letterInfo.setFirstLetter(city.getFirstLetter());
                getItems().add(letterInfo);
                ++pos;
            }

            // City item。
            getItems().add(city);
            ++pos;
            lastCity = city;
        }
    }

    @Override
    public int getItemViewType(int position) {
        CityInfo info = (CityInfo) getItemAt(position);
        // Type 0 is a letter header and 1 a city row; any item with a null name, even a real city,
        // is drawn as a header.
        return info.getCityName() == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        CityInfo item = (CityInfo) getItemAt(position);
        if (type == 0) {
            TextView letterView;
            if (convertView == null) {
                letterView = (TextView) inflater.inflate(
                        R.layout.cityselect_fragment_item_letter, null);
                // Tagging the view with itself lets a recycled convertView be cast back through
                // getTag; with two view types declared, the list hands back only views of the
                // matching type.
                letterView.setTag(letterView);

                convertView = letterView;
            } else {
                letterView = (TextView) convertView.getTag();
            }
            letterView.setText(item.getFirstLetter());
        } else {
            TextView nameView;
            if (convertView == null) {
                nameView = (TextView) inflater.inflate(
                        R.layout.cityselect_fragment_item_city, null);
                nameView.setTag(nameView);

                convertView = nameView;
            } else {
                nameView = (TextView) convertView.getTag();
            }
            nameView.setText(item.getCityName());
        }

        return convertView;
    }
}
