/*
 * Row view cache for the blacklist: the shared profile views from ProfileFieldsHolder, the
 * selection checkbox, and the owning adapter.
 */
package com.lorvetec.pjd.android.personal;

import android.widget.CheckBox;

import com.lorvetec.pjd.android.member.ProfileFieldsHolder;

class BlacklistViewHolder extends ProfileFieldsHolder {
    final BlacklistAdapter adapter;
    public CheckBox checkBox;

    BlacklistViewHolder(BlacklistAdapter adapter) {
        this.adapter = adapter;
    }
}
