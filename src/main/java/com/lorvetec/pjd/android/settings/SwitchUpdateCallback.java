/*
 * Failure handler for a remote switch update: after the base class handles the failure, it sets
 * the switch back to the opposite of the value that was sent.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.FlaggedCallback;

class SwitchUpdateCallback extends FlaggedCallback {
    final RemoteSwitchListener owner;
    final boolean checked;

    SwitchUpdateCallback(RemoteSwitchListener owner, Context context, boolean checked) {
        super(context);
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public boolean handleFailure(Response e) {
        super.handleFailure(e);

        // checkedOnce is true only while setChecked runs, so RemoteSwitchListener ignores this
        // change made in code. The finally block clears the flag even if setChecked throws, so
        // later taps still send requests.
        try {
            // 更新开关设置失败后，恢复原状态
            owner.activity.checkedOnce = true;
            owner.activity.onlyReceiveSameSexMsg.setChecked(!checked);
        } finally {
            owner.activity.checkedOnce = false;
        }

        return false;
    }
}
