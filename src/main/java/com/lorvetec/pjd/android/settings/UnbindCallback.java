/*
 * Success callback for unbinding: it clears the bind result of the activity's current account and
 * redraws, so the row shows the bind button again.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Context;

import com.lorvetec.pjd.session.FlaggedCallback;

class UnbindCallback extends FlaggedCallback {
    final AccountBindActivity activity;

    UnbindCallback(AccountBindActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        this.activity.account.setBindResult(null);
        this.activity.adapter.notifyDataSetChanged();
    }
}
