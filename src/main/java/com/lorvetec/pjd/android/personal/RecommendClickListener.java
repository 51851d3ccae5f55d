/*
 * Opens RecommendStrangersActivity through PersonalFragment.openActivity, with no extras, when the
 * recommend-strangers entry of the personal center is clicked.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.member.RecommendStrangersActivity;

class RecommendClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    RecommendClickListener(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivity(RecommendStrangersActivity.class);
    }
}
