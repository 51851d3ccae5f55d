/*
 * Keeps the app's live activities on a stack, pushed by registerActivity and removed by
 * unregisterActivity, and remembers the one MainActivity instance among them. The stack drives
 * navigation: gotoMainActivity and gotoLogin use the top activity to start the target screen, then
 * finish everything else. The finish methods and the lookups by class or identity all work from
 * the same stack. mainActivity is set on register and cleared whenever that instance is
 * unregistered or finished here, so getMainActivity returns null once it is gone.
 */
package com.lorvetec.pjd.bootstrap;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Stack;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.LoadingDialog;

/**
 * 活动容器堆栈
 *
 */
public class ActivityStack {

    /**
     * The registered MainActivity, or null once it is unregistered or finished through this class;
     * UpdateCancelListener uses null to decide whether it must navigate away.
     */
    private MainActivity mainActivity = null;
    /**
     * Raw stack of Activity objects, oldest at index 0 and newest on top; every read casts back to
     * Activity.
     */
    private Stack activityStack = new Stack();

    public ActivityStack() {
    }

    /**
     * Pops and finishes every activity, top first, and leaves the stack empty.
     */
    public void finishAll() {
        mainActivity = null;
        while (activityStack.size() > 0) {
            Activity activity = (Activity) activityStack.pop();
            activity.finish();
        }
    }

    /**
     * The logged count is taken before the push, so it leaves out the activity being registered.
     */
    public void registerActivity(Activity activity) {
        AppLog.verbose(activity.getClass().getSimpleName() + " +++++ onCreate. activity count(exclude this)=" +
                activityStack.size());
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        activityStack.push(activity);
    }

    /**
     * Opens MainActivity as the only activity on the stack, passing the bundle's extras when it is
     * not null; any exception is logged and shown as a toast.
     */
    public void gotoMainActivity(Bundle bundle) {
        AppLog.debug("gotoMainActivity called.");
        try {
            LoadingDialog.dismissDialog();
            // With nothing registered there is no activity to start from, so the application
            // context is used. Starting an activity from a non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (activityStack.isEmpty()) {
                Intent intent = new Intent(AppManager.getApp(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                AppManager.getApp().startActivity(intent);
            } else {
                // The top activity is popped before finishAll so it is not finished early and can
                // still launch MainActivity; it finishes only after startActivity.
                Activity act = (Activity) activityStack.pop();
                finishAll();
                Intent intent = new Intent(act, MainActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                act.startActivity(intent);
                act.finish();
            }
        } catch (Exception ex) {
            NetworkErrors.showError(ex, AppManager.getApp());
        }
    }

    /**
     * Finishes every activity except the top one, and only when the top one's class is exactly
     * clazz. Example: with stack [Main, A, B], clazz B leaves [B] and clears mainActivity. Clazz A
     * finishes all three, because A is not on top.
     */
    public void finishAllExcept(Class clazz) {
        if (activityStack.size() > 0) {
            Activity topActivity = (Activity) activityStack.lastElement();
            if (topActivity.getClass().equals(clazz)) {
                activityStack.pop();
            }
            while (activityStack.size() > 0) {
                Activity activity = (Activity) activityStack.pop();
                if (activity == mainActivity) {
                    mainActivity = null;
                }
                activity.finish();
            }
            // The kept top activity goes back on the stack so it stays tracked.
            if (topActivity.getClass().equals(clazz)) {
                activityStack.push(topActivity);
            }
        }

    }

    /**
     * An empty stack counts as top, so callers such as showUpdateDialog still go ahead when
     * nothing is registered.
     */
    public boolean isTop(Context context) {
        return (activityStack.size() == 0 || activityStack.lastElement() == context);
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void unregisterActivity(Activity activity) {
        AppLog.verbose(activity.getClass().getSimpleName() + " ---- onDestroy.");
        if (activity instanceof MainActivity) {
            mainActivity = null;
        }
        activityStack.remove(activity);
    }

    /**
     * Compares exact classes, so a subclass of clazz on top counts as not top; an empty stack
     * gives true.
     */
    public boolean isNotTop(Class clazz) {
        if (activityStack.size() == 0) {
            return true;
        }
        Activity activity = (Activity) activityStack.peek();

        return !activity.getClass().equals(clazz);
    }

    public Activity currentActivity() {
        if (activityStack.size() == 0) {
            return null;
        }
        return (Activity) activityStack.lastElement();
    }

    /**
     * Scans from the bottom, so the oldest activity of exactly that class is returned, or null.
     */
    public Activity findActivity(Class clazz) {
        Activity ret = null;
        for (int i = 0; i < activityStack.size(); i++) {
            ret = (Activity) activityStack.get(i);

            if (ret.getClass().equals(clazz)) {
                return ret;
            }
        }

        return null;
    }

    /**
     * Like gotoMainActivity but always starts LoginActivity from the popped top activity, with no
     * extras.
     */
    public void gotoLogin() {
        try {
            LoadingDialog.dismissDialog();
            Activity act = (Activity) activityStack.pop();

            finishAll();

            Intent intent = new Intent(act, LoginActivity.class);
            act.startActivity(intent);
            act.finish();
        } catch (Exception ex) {
            NetworkErrors.showError(ex, AppManager.getApp());
        }
    }

    /**
     * False when no activity is registered, without asking the system.
     */
    public boolean isAppForeground() {
        if (activityStack.size() == 0) {
            return false;
        }

        ActivityManager am = (ActivityManager) AppManager.getApp().getSystemService(
                Context.ACTIVITY_SERVICE);
        // Asks for only the single most recent task and checks its top activity.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            // A prefix match also accepts packages whose names start with this app's package name.
            if (topActivity.getPackageName().startsWith(AppManager.getApp().getPackageName())) {
                return true;
            }
            AppLog.verbose("isRunAtForeground topActivity.getPackageName=" + topActivity.getPackageName());
        }

        return false;
    }

}
