/*
 * Callback for the blacklist removal request: when a result arrives, it ignores the value and
 * reloads the blacklist through its parent listener's activity.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.session.FlaggedCallback;

class BlacklistRemoveTask extends FlaggedCallback {
    final BlacklistConfirmClickListener parent;

    BlacklistRemoveTask(BlacklistConfirmClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onResult(Object param) {
        parent.activity.reloadBlacklist();
    }
}
