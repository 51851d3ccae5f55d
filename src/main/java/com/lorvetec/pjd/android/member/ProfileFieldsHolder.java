/*
 * Plain holder for a profile's avatar, sex, name, age and sign views, filled field by field by its
 * users.
 */
package com.lorvetec.pjd.android.member;

import android.widget.ImageView;
import android.widget.TextView;

public class ProfileFieldsHolder {
    public ImageView avatarView;
    public ImageView sexView;
    public TextView nameView;
    public TextView ageView;
    public TextView signView;
}
