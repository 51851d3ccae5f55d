/*
 * Keeps a static reference to the application, set in onCreate, and manages one status-bar
 * notification that opens StartupActivity with a target-page extra. showNotification replaces any
 * earlier notification and picks sound and vibration from the mute flag and saved switches, and
 * cancelNotification removes it by the same id. getChannel reads an integer from manifest
 * meta-data, and onLowMemory clears the shared cache.
 */
package com.lorvetec.pjd.android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.welcome.StartupActivity;
import com.lorvetec.pjd.cache.CacheManager;
import com.lorvetec.pjd.net.AppLog;

public class PjdApplication extends Application {

    private static PjdApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static PjdApplication getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void showNotification(String text, boolean mute) {
        Intent intent = new Intent(this, StartupActivity.class);
        intent.putExtra("pjd_TARGET_PAGE", "消息中心");
        cancelNotification();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(this)
                .setTicker(text)
                .setContentTitle("拼酒店")
                .setContentText(text)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                .setSmallIcon(R.drawable.ic_taskbar);

        // When mute is true the alert follows the user's sound and vibration switches. For
        // example, sound on and vibration off gives lights plus sound and no custom pattern. When
        // mute is false the alert always sounds, vibrates and lights.
        if (mute) {
            int id = Notification.DEFAULT_LIGHTS;
            if (AppPrefs.getNewMsgSoundSwitch().getValue()) {
                id |= Notification.DEFAULT_SOUND;
            }
            if (AppPrefs.getNewMsgVibrationSwitch().getValue()) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE | id);
            } else {
                builder.setDefaults(id);
            }

            if (AppPrefs.getNewMsgVibrationSwitch().getValue()) {
                // Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
                builder.setVibrate(new long[]{0, 100, 200, 300});
            }

        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            builder.setVibrate(new long[]{0, 100, 200, 300});
        }

        // Blue light on for 5000 ms and off for 0 ms.
        builder.setLights(Color.BLUE, 5000, 0);//闪灯

        // build() exists only from API 16; older devices use the deprecated getNotification(),
        // hence the suppressed warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The fixed id is shared with cancelNotification, so each new notification replaces
            // the last one instead of stacking.
            manager.notify(20140919, builder.build());
        } else {
            manager.notify(20140919, builder.getNotification());
        }
    }

    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(20140919);
    }

    public int getChannel() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws NullPointerException, which the catch turns into
            // 1; a bundle without the key yields 0.
            return ai.metaData.getInt("channel");

        } catch (Exception e) {
            AppLog.error(e);
        }
        return 1;
    }

    @Override
    public void onCreate() {
        AppLog.verbose("\n==== PjdApplication.onCreate called.======================================");
        instance = this;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CacheManager.getInstance().clear();
        AppLog.debug("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLog.debug("onTrimMemory ... level:" + level);
    }
}
