/*
 * Sends the stored error log to the server, but only on Wi-Fi. It reads the log, keeps its last
 * 10000 characters and adds a device serial line on top. Then it packs the report into an
 * AccountNames object: the app version code goes in name, the SDK version in nickname, and the
 * text in remark. It sends this with a callback that ignores the reply. readErrorLog deletes the
 * file it reads, so each logged error is sent at most once.
 */
package com.lorvetec.pjd.bootstrap;

import android.util.Log;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.helper.DeviceInfo;
import com.lorvetec.pjd.helper.NetworkType;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.model.AccountNames;
import com.lorvetec.pjd.api.MiscApi;

/**
 * 异常报告器
 *
 */
public class ExceptionReporter {

    public ExceptionReporter() {
    }

    /**
     * Any exception while building or sending is only written to the system log.
     */
    public void reportLastLog() {
        // 只在wifi状态下汇报
        if (NetworkUtils.getNetworkType() != NetworkType.WIFI) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            String log = FileLogger.readErrorLog();
            if (log == null || log.length() <= 0) {
                // 无异常日志，直接退出
                return;
            }

            // Keeps the tail of the log, so the newest errors survive; a 12500-character log keeps
            // characters 2500 to the end.
            if (log.length() > 10000) {
                log = log.substring(log.length() - 10000);
            }

            sb.append("serial:");
            sb.append(DeviceInfo.getDeviceId2());
            sb.append("\r\n");
            sb.append(log);

            String info = sb.toString();
            AccountNames names = new AccountNames();
            names.setName("" + BootstrapHelper.getAppVersion().getCode());
            names.setNickname("" + AppManager.getSdkVersion());
            names.setRemark(info); // 只保留日志的最后10000个字符

            MiscApi.sendReport(names, new ReportCallback(this, null));
        } catch (Exception e) {
            Log.e("ExceptionReporter", e.toString());
        }
    }
}
