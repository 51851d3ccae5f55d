package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.android.popup.SubjectPopup;

class SubjectClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    SubjectClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftKeyboard();
        // A new subject popup is created on each click and reports the choice to the activity's
        // subjectListener.
        SubjectPopup popup = new SubjectPopup(activity, activity.subjectListener);
        popup.showAt(v);
    }

}
