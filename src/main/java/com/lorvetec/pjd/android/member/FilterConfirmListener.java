/*
 * Reloads the owning activity's recommendations when the filter dialog's OK button is clicked;
 * clicks on any other view do nothing here.
 */
package com.lorvetec.pjd.android.member;

import android.view.View;

import com.lorvetec.pjd.android.R;

class FilterConfirmListener implements View.OnClickListener {
    private final RecommendStrangersActivity owner;

    FilterConfirmListener(RecommendStrangersActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnOk) {
            owner.loadRecommendations();
        }
    }
}
