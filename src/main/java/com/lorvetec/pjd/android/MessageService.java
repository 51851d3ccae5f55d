/*
 * Runs a message loop thread and a push receiver while a member is logged in and the network is
 * up. startCoreService bumps both message counters' versions and starts whichever worker is not
 * running, and onPush bumps one counter per action code. stopCoreService raises the shared stopped
 * flag, which isStopRequested reports along with logout, and stops the push receiver. onCreate
 * registers for connectivity broadcasts, and onDestroy unregisters and stops.
 */
package com.lorvetec.pjd.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.lorvetec.pjd.android.common.PushReceiver;
import com.lorvetec.pjd.android.common.ServiceCallback;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;

public class MessageService extends Service implements ServiceCallback {

    private IBinder binder = new MessageBinder(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private volatile boolean stopped = false;
    private Thread coreThread = null;
    private PushReceiver pushReceiver = null;

    /**
     * Four hours in milliseconds: 1000*60*60*4 = 14,400,000; the next line is ten hours,
     * 36,000,000 ms, still within int range.
     */
    int pushInterval = 1000 * 60 * 60 * 4;
    int coreInterval = 1000 * 60 * 60 * 10;

    boolean coreRunning = false;

    void logStatus(String tag) {
        StringBuilder builder = new StringBuilder(tag + ":");
        builder.append("User=").append(MemberManager.hasActiveMember() ? MemberManager.getCurrentMember().getDisplayName() : "not login").append(", ");
        builder.append("NetworkType=").append(NetworkUtils.getNetworkType()).append(", ");
        builder.append("MainThread=").append((coreThread != null && coreRunning) ? "running" : "not run").append(", ");
        builder.append("PushReciever=").append((pushReceiver != null && pushReceiver.isRunning()) ? "running" : "not run");
        AppLog.verbose(builder.toString());
    }

    private void startCoreThread() {
        // Cleared before the new thread starts so isStopRequested does not report a stop left over
        // from an earlier stopCoreService.
        stopped = false;
        coreThread = new MessageLoopThread(this);
        coreThread.start();
    }

    private void startPushReceiver() {
        if (!MemberManager.hasActiveMember()) return;

        // The old receiver is asked to stop before the field is overwritten, since no reference to
        // it is kept afterwards.
        if (pushReceiver != null && pushReceiver.isRunning()) {
            pushReceiver.requestStop();
        }

        pushReceiver = new PushReceiver(this);
        pushReceiver.start();
    }

    final boolean isStopRequested() {
        // Logout alone counts as a stop request, even without a call to stopCoreService.
        return stopped || !MemberManager.hasActiveMember();
    }

    /**
     * synchronized so the check-and-start steps below, when called from two threads, do not
     * interleave.
     */
    public synchronized void startCoreService() {
        if (EnvConfig.isDebug())
            logStatus("startCoreService");

        // Without network or an active member nothing is started and the counters are left
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable() || !MemberManager.hasActiveMember())
            return;

        AppManager.getInstance().getMessageCenter().getBroadcastCounter().nextVersion();
        AppManager.getInstance().getMessageCenter().getPersonalCounter().nextVersion();

        // A loop thread that an earlier stopCoreService has not ended yet keeps running.
        stopped = false;
        if (coreThread == null || !coreRunning) {
            startCoreThread();
        }
        if (pushReceiver == null || !pushReceiver.isRunning()) {
            startPushReceiver();
        }

    }

    @Override
    public void onPush(int action) {
        // 1 reloads the primary source, 2 the secondary one
        if (action == 1) {
            AppManager.getInstance().getMessageCenter().getBroadcastCounter().nextVersion();
        } else if (action == 2) {
            AppManager.getInstance().getMessageCenter().getPersonalCounter().nextVersion();
        }
    }

    public void stopCoreService() {
        if (EnvConfig.isDebug())
            logStatus("stopCoreService");

        // Only the flag is set; the loop thread is neither interrupted nor joined, and coreThread
        // keeps its reference.
        stopped = true;

        if (pushReceiver != null) {
            pushReceiver.requestStop();
            // Cleared so the next startCoreService sees null and builds a fresh receiver.
            pushReceiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        AppLog.verbose("\n==== MessageService onCreate ==========================================");
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onDestroy() {
        AppLog.debug("onDestroy");
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        stopCoreService();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        AppLog.debug("onStart");
        // With a foreground activity, work starts at once. Otherwise a logged-out user on a
        // working network gets an async auto login instead of a start; every other case calls
        // startCoreService, which itself returns early when the member or network is missing.
        if (AppManager.getInstance().getNavigator().currentActivity() != null) {
            startCoreService();
        } else {
            if (!MemberManager.hasActiveMember() && NetworkUtils.isNetworkAvailable()) {
                LoginManager.autoLoginAsync();
            } else {
                startCoreService();
            }
        }
    }

}
