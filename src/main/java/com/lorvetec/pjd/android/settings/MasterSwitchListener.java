/*
 * Handles the master new-message switch. It saves the new state and shows or hides the detail
 * pane. When the switch goes off, it writes false to both the sound and vibration settings. When
 * it goes on, it restores the sub-switch widgets from their saved values.
 */
package com.lorvetec.pjd.android.settings;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvetec.pjd.android.common.AppPrefs;

/**
 * 新消息通知开关状态改变监听器
 * 
 */
class MasterSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NewMsgSwitchActivity activity;

    MasterSwitchListener(NewMsgSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 保存本地开关设置
        AppPrefs.getPushSetting().setValue(isChecked);

        // 设置子开关的可见性
        activity.newMsgSwitchDetailPane.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        // When the switch is off, only the stored prefs are cleared and the hidden widgets keep
        // their checked state. Turning the switch back on overwrites the widgets from the prefs,
        // so both show false after a previous off.
        if (!isChecked) {
            // 关闭子开关
            AppPrefs.getNewMsgSoundSwitch().setValue(false);
            AppPrefs.getNewMsgVibrationSwitch().setValue(false);
        } else {
            // 按当前保存的设置显示子开关状态
            activity.newMsgSoundSwitch.setChecked(AppPrefs.getNewMsgSoundSwitch().getValue());
            activity.newMsgVibrationSwitch.setChecked(AppPrefs.getNewMsgVibrationSwitch().getValue());
        }
    }

}
