/*
 * Background loop of MessageService that wakes about once a second. While a member is logged in
 * and the network is up, it raises EventBus flags for personal messages, broadcast messages and
 * location. Each message kind has a VersionCounter in AppManager's message center. The loop bumps
 * that counter when its interval has passed, and keeps posting the flag on every pass while a new
 * version is pending. It runs until the service requests a stop or an exception escapes, and it
 * reports its liveness through the service's coreRunning field.
 */
package com.lorvetec.pjd.android;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.bootstrap.MessageVersions;
import com.lorvetec.pjd.bootstrap.VersionCounter;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.model.MsgFlag;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.MemberManager;

import de.greenrobot.event.EventBus;

class MessageLoopThread extends Thread {
    final MessageService service;

    MessageLoopThread(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Incremented before use, so the first pass sees 1. In debug builds the status is logged
        // every 20 passes, roughly every 20 seconds.
        long count = 0;
        try {
            service.coreRunning = true;
            // The last-fire timestamps start at 0, so each interval counts as elapsed on the first
            // eligible pass and fires immediately.
            long accountThreeTime = 0;
            long accountOneTime = 0;
            long baidumanagerTime = 0;
            while (true) {
                count++; // loop count start from 1
                // Stop is checked both before and after the sleep, so a request made during the
                // one-second wait ends the loop without running one more pass.
                if (service.isStopRequested()) {
                    break; // exit thread
                }
                try {
                    // Interruption is swallowed; only the service's stop request ends the loop.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
                if (service.isStopRequested()) {
                    break; // exit thread
                }
                if (EnvConfig.isDebug() && count % 20 == 0) {
                    service.logStatus("service " + count);
                }

                if (MemberManager.hasActiveMember() && NetworkUtils.isNetworkAvailable()) {
                    MessageVersions queueCenter = AppManager.getInstance().getMessageCenter();
                    // 消息队列
                    VersionCounter personalVersion = queueCenter.getPersonalCounter();
                    // 实际发送动作
                    if (Math.abs(System.currentTimeMillis()
                            - accountThreeTime) >= service.pushInterval) {
                        accountThreeTime = System.currentTimeMillis();
                        if (!personalVersion.hasNewVersion()) {
                            personalVersion.nextVersion();
                        }
                    }
                    // 发送事件
                    if (personalVersion.hasNewVersion()) {
                        EventBus.getDefault().post(MsgFlag.personalMsgFlag);
                    }
                    // 消息队列
                    VersionCounter coreVersion = queueCenter.getBroadcastCounter();
                    // 实际发送动作
                    if (Math.abs(System.currentTimeMillis()
                            - accountOneTime) >= service.coreInterval) {
                        accountOneTime = System.currentTimeMillis();
                        if (!coreVersion.hasNewVersion()) {
                            coreVersion.nextVersion();
                        }
                    }
                    // 发送事件
                    if (coreVersion.hasNewVersion()) {
                        EventBus.getDefault().post(MsgFlag.broadcastMsgFlag);
                    }
                    // 发送定位
                    if (Math.abs(System.currentTimeMillis()
                            - AppManager.getInstance().getMapLocator().getLastLocationTime()) >= (10 * 60 * 1000)) {
                        if (Math.abs(System.currentTimeMillis() - baidumanagerTime) >= 5 * 1000) {
                            baidumanagerTime = System.currentTimeMillis();
                            EventBus.getDefault().post(MsgFlag.needLocateFlag);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error(e);
        } finally {
            service.coreRunning = false;
        }
        AppLog.debug("MainThread stoped");
    }
}
