/*
 * Sends a change of the remote notification switch to the server through MemberManager and shows a
 * loading dialog while the request runs. If the request fails, SwitchUpdateCallback flips the
 * switch back.
 */
package com.lorvetec.pjd.android.settings;

import android.widget.CompoundButton;

import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.LoadingDialog;

/**
 * 远程开关状态改变监听器
 * 
 */
class RemoteSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NewMsgSwitchActivity activity;

    RemoteSwitchListener(NewMsgSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // checkedOnce is true only while SwitchUpdateCallback reverts the switch, so that revert
        // does not send a second request or open another dialog.
        if (activity.checkedOnce) {
            return;
        }

        LoadingDialog.show(activity);

        MemberManager.setNotificationFlag(isChecked,
                new SwitchUpdateCallback(this, activity, isChecked));
    }

}
