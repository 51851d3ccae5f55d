/*
 * Opens the member info for a tapped comment or praise row of the post list, reading that row's
 * data from the activity's adapter.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberRecord;
import com.lorvetec.pjd.model.TimeRecord;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final PjdPostActivity activity;

    MemberItemClickListener(PjdPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 return the post, and the empty and spacer rows return null, so only
        // MemberRecord and TimeRecord rows reach openMemberInfo.
        Object data = activity.adapter.getItem(position);
        if (data != null) {
            MemberBasicInfo member = null;
            if (data instanceof MemberRecord) {
                member = ((MemberRecord) data).getMemberBasicInfo();
            } else if (data instanceof TimeRecord) {
                member = ((TimeRecord) data).getMemberBasicInfo();
            }
            if (member != null) {
                activity.openMemberInfo(member);
            }
        }
    }
}
