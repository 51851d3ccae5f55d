/*
 * Click handler for the publish button. It opens the publishing screen with PUBLISH_POST, and
 * handleActivityResult then uses that result to switch to or reload the published tab.
 */
package com.lorvetec.pjd.android.mypjd;

import android.view.View;

import com.lorvetec.pjd.android.pjdpost.PjdPostPublishActivity;
import com.lorvetec.pjd.model2.RequestCodes;

class PublishClickListener implements View.OnClickListener {
    final MyPjdFragment fragment;

    PublishClickListener(MyPjdFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivityForResult(PjdPostPublishActivity.class, null, RequestCodes.PUBLISH_POST);
    }
}
