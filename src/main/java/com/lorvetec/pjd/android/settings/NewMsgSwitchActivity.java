/*
 * Settings screen for message notifications with a master push switch, sound and vibration
 * switches, and a same-sex-only switch whose value comes from the current member rather than from
 * local prefs. Each switch is loaded from its stored value before its listener is attached.
 */
package com.lorvetec.pjd.android.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.session.MemberManager;

public class NewMsgSwitchActivity extends BaseActivity {
    private Switch newMsgSwitch;
    Switch newMsgSoundSwitch;
    Switch newMsgVibrationSwitch;
    LinearLayout newMsgSwitchDetailPane;
    Switch onlyReceiveSameSexMsg;
    boolean checkedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_new_msg_switch);
        this.newMsgSwitch = (Switch) findViewById(R.id.newMsgSwitch);
        this.newMsgSoundSwitch = (Switch) findViewById(R.id.newMsgSoundSwitch);
        this.newMsgVibrationSwitch = (Switch) findViewById(R.id.newMsgVibrationSwitch);
        this.newMsgSwitchDetailPane = (LinearLayout) findViewById(R.id.newMsgSwitchDetailPane);
        this.onlyReceiveSameSexMsg = (Switch) findViewById(R.id.onlyReceiveSameSexMsg);
        this.newMsgSwitch.setChecked(AppPrefs.getPushSetting().getValue());
        // The sound and vibration states are loaded, and the detail pane is shown, only when push
        // is on; otherwise they keep their layout defaults.
        if (AppPrefs.getPushSetting().getValue()) {
            this.newMsgSwitchDetailPane.setVisibility(View.VISIBLE);
            this.newMsgSoundSwitch.setChecked(AppPrefs.getNewMsgSoundSwitch().getValue());
            this.newMsgVibrationSwitch.setChecked(AppPrefs.getNewMsgVibrationSwitch().getValue());
        }
        // Listeners are attached after setChecked because setChecked fires an attached
        // OnCheckedChangeListener, which would react to the values being loaded.
        this.newMsgSwitch.setOnCheckedChangeListener(new MasterSwitchListener(this));
        this.newMsgSoundSwitch.setOnCheckedChangeListener(new PrimarySwitchListener(this));
        this.newMsgVibrationSwitch.setOnCheckedChangeListener(new SecondarySwitchListener(this));
        // Boolean.TRUE.equals treats a null setting as unchecked.
        this.onlyReceiveSameSexMsg.setChecked(Boolean.TRUE.equals(MemberManager.getCurrentMember().getOnlyReceiveSameSexMsg()));
        this.onlyReceiveSameSexMsg.setOnCheckedChangeListener(new RemoteSwitchListener(this));
    }
}
