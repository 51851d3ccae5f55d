/*
 * Extends the profile holder with optional text views for the detailed fields that
 * MemberViewBinder.bindDetail fills.
 */
package com.lorvetec.pjd.android.member;

import android.widget.TextView;

public class MemberDetailHolder extends ProfileFieldsHolder {
    public TextView nameText;
    public TextView signText;
    public TextView heightText;
    public TextView occupationText;
    public TextView birthdayText;
    public TextView locationText;

}
