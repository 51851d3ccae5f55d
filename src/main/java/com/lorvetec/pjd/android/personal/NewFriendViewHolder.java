/*
 * Holds the views of one new-friends row: the base profile fields plus action button, signature
 * and state text, and keeps the adapter that created it.
 */
package com.lorvetec.pjd.android.personal;

import android.widget.Button;
import android.widget.TextView;

import com.lorvetec.pjd.android.member.ProfileFieldsHolder;

class NewFriendViewHolder extends ProfileFieldsHolder {
    public Button actionButton;
    public TextView signText;
    public TextView stateText;

    final NewFriendsAdapter adapter;

    NewFriendViewHolder(final NewFriendsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
