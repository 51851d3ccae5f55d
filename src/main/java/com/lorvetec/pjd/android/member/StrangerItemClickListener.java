/*
 * Opens the member page for a tapped stranger row, wrapping its basic info in a MemberInfo under
 * the pjd_MEMBER key with the VIEW_MEMBER request code.
 */
package com.lorvetec.pjd.android.member;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;

class StrangerItemClickListener implements AdapterView.OnItemClickListener {
    private final RecommendStrangersActivity owner;

    StrangerItemClickListener(RecommendStrangersActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so they are shifted to adapter positions; a tap on a
        // header gives a negative value and is ignored.
        position -= owner.listView.getHeaderViewsCount();
        if (position >= 0) {
            MemberBasicInfo lifePost = (MemberBasicInfo) owner.adapter.getItemAt(position);
            Bundle args = new Bundle();
            args.putParcelable("pjd_MEMBER", new MemberInfo(lifePost));
            owner.openActivity(MemberActivity.class, args, RequestCodes.VIEW_MEMBER);
        }
    }
}
