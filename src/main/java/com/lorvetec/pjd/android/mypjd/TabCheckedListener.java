/*
 * When the tab changes, updates the fragment's tabIndex and empties the list at once so old rows
 * never show under the new tab. It then schedules a reload from page one.
 */
package com.lorvetec.pjd.android.mypjd;

import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MyPjdFragment fragment;

    TabCheckedListener(MyPjdFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.updateTabIndex();
        fragment.adapter.getItems().clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.delayLoadData(true);
    }
}
