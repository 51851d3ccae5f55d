/*
 * Closes the soft keyboard, then asks the publish activity to publish the post.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    PublishClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftKeyboard();
        activity.publish();
    }

}
