/*
 * Row view cache for the add-friends list: the shared profile views from ProfileFieldsHolder, a
 * distance label, and the owning adapter.
 */
package com.lorvetec.pjd.android.personal;

import android.widget.TextView;

import com.lorvetec.pjd.android.member.ProfileFieldsHolder;

class AddFriendsViewHolder extends ProfileFieldsHolder {
    final AddFriendsAdapter adapter;
    public TextView distanceView;

    AddFriendsViewHolder(AddFriendsAdapter adapter) {
        this.adapter = adapter;
    }
}
