/*
 * Uses a tapped tag view's content description as the post subject and writes it to both the post
 * and the subject button; a view without a description is ignored.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import org.apache.http.util.TextUtils;

class TagClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    TagClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CharSequence tagName = v.getContentDescription();
        if (TextUtils.isEmpty(tagName))
            return;

        activity.post.setSubject(tagName.toString());
        activity.subjectButton.setText(v.getContentDescription());
    }

}
