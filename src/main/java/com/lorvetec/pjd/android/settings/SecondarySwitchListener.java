/*
 * Saves the new-message vibration sub-switch to local prefs on each change; MasterSwitchListener
 * forces this value to false when the master switch is turned off.
 */
package com.lorvetec.pjd.android.settings;

import android.widget.CompoundButton;

import com.lorvetec.pjd.android.common.AppPrefs;

/**
 * 第二个子开关状态改变监听器
 * 
 */
class SecondarySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NewMsgSwitchActivity activity;

    SecondarySwitchListener(NewMsgSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 保存本地设置
        AppPrefs.getNewMsgVibrationSwitch().setValue(isChecked);
    }
}
