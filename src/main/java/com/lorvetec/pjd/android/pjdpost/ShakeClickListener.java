package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.widget.LoadingDialog;

class ShakeClickListener implements View.OnClickListener {
    final ShakeActivity activity;

    ShakeClickListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The next page is a new cursor, so the one inside searchParams stays unchanged while the
        // loader uses it.
        activity.shakeRange = activity.searchParams.getCursor().nextPage();
        LoadingDialog.show(activity);
        activity.postLoader.load(activity.searchParams, activity.shakeRange);

    }
}
