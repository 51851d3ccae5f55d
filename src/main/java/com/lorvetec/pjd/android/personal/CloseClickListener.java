/*
 * Finishes the edit activity held by an EditErrorCallback when the button of its warning alert is
 * clicked.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final EditErrorCallback callback;

    CloseClickListener(final EditErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.finish();
    }
}
