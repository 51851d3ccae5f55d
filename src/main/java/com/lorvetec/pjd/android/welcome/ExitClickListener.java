/*
 * Click handler for the startup error dialog: a click on any view exits the application through
 * AppManager.
 */
package com.lorvetec.pjd.android.welcome;

import android.view.View;

import com.lorvetec.pjd.android.AppManager;

class ExitClickListener implements View.OnClickListener {
    final StartupActivity activity;

    ExitClickListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭程序
        AppManager.getInstance().exit();
    }
}
