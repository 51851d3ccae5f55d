/*
 * Click handler for the logout confirmation: the confirm button clears the session and sends the
 * user back to the login screen.
 */
package com.lorvetec.pjd.android.settings;

import android.view.View;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.login.LoginActivity;

class LogoutClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // 退出系统并返回登录界面
            AppManager.getInstance().clearSession();
            activity.openActivity(LoginActivity.class);
            // This runs only after LoginActivity has been opened, so the login screen exists and
            // can be kept while the navigator closes the other activities.
            AppManager.getInstance().getNavigator().finishAllExcept(LoginActivity.class);
        }
    }
}
