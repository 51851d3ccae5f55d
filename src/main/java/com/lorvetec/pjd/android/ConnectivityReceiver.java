/*
 * Reacts to connectivity broadcasts by starting or stopping the message service loop. It announces
 * the new state as a FlagHolder on the EventBus, which AppManager uses to clear caches and retry
 * login.
 */
package com.lorvetec.pjd.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.model.FlagHolder;
import com.lorvetec.pjd.session.MemberManager;

import de.greenrobot.event.EventBus;

/**
 * 监听网络状态改变
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final MessageService service;

    ConnectivityReceiver(MessageService service) {
        this.service = service;
    }

    /**
     * Other actions are ignored. On reconnect the loop restarts only for an active member, but the
     * true flag is posted regardless. On loss the loop is always stopped. Failures are shown
     * through NetworkErrors.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            try {
                if (NetworkUtils.isNetworkAvailable()) {
                    if (MemberManager.hasActiveMember()) {
                        service.startCoreService();
                    }
                    EventBus.getDefault().post(new FlagHolder(true));
                } else {
                    service.stopCoreService();
                    EventBus.getDefault().post(new FlagHolder(false));
                }
            } catch (Exception e) {
                NetworkErrors.showError(e, AppManager.getApp());
            }
        }
    }
}
