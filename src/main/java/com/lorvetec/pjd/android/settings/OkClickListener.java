/*
 * Click handler for the unbind confirmation dialog: only the OK button triggers unbindAccount, and
 * other buttons do nothing here.
 */
package com.lorvetec.pjd.android.settings;

import android.view.View;

import com.lorvetec.pjd.android.R;

class OkClickListener implements View.OnClickListener {
    final AccountBindActivity activity;

    OkClickListener(AccountBindActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            this.activity.unbindAccount();
        }
    }
}
