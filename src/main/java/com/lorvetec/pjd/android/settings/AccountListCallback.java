/*
 * Completion callback for loading bound accounts: it turns the returned credential list into
 * platform sessions, replaces the adapter's items in place and redraws. The adapter's list is
 * cleared and refilled rather than swapped, so the adapter keeps the same list object.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Context;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.session.FlaggedCallback;

import java.util.List;

class AccountListCallback extends FlaggedCallback {
    final AccountBindActivity activity;

    AccountListCallback(AccountBindActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        List credentials = (List) result;
        List sessions = AppManager.getInstance().getBindAccountManager().buildPlatformList(credentials);
        this.activity.adapter.getItems().clear();
        this.activity.adapter.getItems().addAll(sessions);
        this.activity.adapter.notifyDataSetChanged();
    }
}
