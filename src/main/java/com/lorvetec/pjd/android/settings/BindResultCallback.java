/*
 * Success callback for a bind request: it keeps the credential that was sent and stores it as the
 * bind result of the activity's current account, so the row redraws with the unbind button.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Context;

import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.session.FlaggedCallback;

class BindResultCallback extends FlaggedCallback {
    final AccountBindActivity activity;
    final Credential bindType;

    BindResultCallback(AccountBindActivity activity, Context context, Credential bindType) {
        super(context);
        this.activity = activity;
        this.bindType = bindType;
    }

    @Override
    public void onResult(Object result) {
        this.activity.account.setBindResult(this.bindType);
        this.activity.adapter.notifyDataSetChanged();
    }
}
