/*
 * Process-wide singleton that boots shared services and steers activities. The first getInstance
 * call builds it: it installs a crash handler, creates the event Handler on the calling thread,
 * configures image loading and the API client, registers itself on the EventBus, creates the
 * location provider, and starts and binds MessageService. Activities report entry and resume here.
 * When the process was recreated without passing through StartupActivity, the restarting flag
 * makes every activity except MainActivity finish itself. EventBus callbacks turn message flags
 * into refresh tasks, report locations, retry login on reconnect and raise notifications while the
 * app is in the background.
 */
package com.lorvetec.pjd.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.CrashHandler;
import com.lorvetec.pjd.android.common.LocationReporter;
import com.lorvetec.pjd.android.common.entity.Friend;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.welcome.StartupActivity;
import com.lorvetec.pjd.bind_account.AccountBindingManager;
import com.lorvetec.pjd.bootstrap.ActivityStack;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.bootstrap.MessageVersions;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.location.BaiduLocationProvider;
import com.lorvetec.pjd.location.LocationEvent;
import com.lorvetec.pjd.location.LocationProvider;
import com.lorvetec.pjd.location.MapEngine;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model.ContentSourceArray;
import com.lorvetec.pjd.model.FlagHolder;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MemberScoreState;
import com.lorvetec.pjd.model.MemberScoreView;
import com.lorvetec.pjd.model.MessageItem;
import com.lorvetec.pjd.model.MessageItemArray;
import com.lorvetec.pjd.model.MsgFlag;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net2.ServerConfig;
import com.lorvetec.pjd.net2.SessionCookieStore;
import com.lorvetec.pjd.session.FriendEventHandler;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.ApiRequests;
import com.lorvetec.pjd.history.MemberInfoRepository;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.tracking.AppAnalytics;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

/**
 * App管理类。
 * Android负责管理Activity的生命周期
 */
public final class AppManager {
    /**
     * Created lazily by getInstance. A null value means the manager has not been built in this
     * process, which onActivityEnter uses to detect a recreated process.
     */
    private static AppManager instance;

    /**
     * Called as each activity is entered. A null instance together with any activity other than
     * StartupActivity means the process was recreated mid-session. In that case the current member
     * is restored and restart mode is switched on before the activity is registered.
     */
    public static void onActivityEnter(Activity activity) {
        if (instance == null && !(activity instanceof StartupActivity)) {
            // app被系统意外销毁，需要重新启动
            AppLog.verbose("App没有初期化，且当前不是启动页面。进入重启模式");
            AppManager.getInstance().initMemberInfo();
            AppManager.getInstance().markRestarting();
        }

        // The activity is finished when the navigator's isNotTop check returns false for its
        // class, but it is still registered below.
        if (!getInstance().getNavigator().isNotTop(activity.getClass())) {
            activity.finish();
        }
        getInstance().getNavigator().registerActivity(activity);
        // While restarting, only MainActivity survives, and it clears the flag. For example, a
        // recreated detail screen finishes itself, and once MainActivity has entered, later
        // activities behave normally.
        if (getInstance().restarting) {
            if (activity instanceof MainActivity) {
                getInstance().restarting = false;
            } else {
                activity.finish(); // 重启App时，只引导到Main界面
            }
        }
    }

    private ActivityStack navigator;
    private LocationReporter locationReporter;
    private AccountBindingManager bindAccountManager;
    private MessageVersions messageCenter;
    private ServiceConnection serviceConnection;
    /**
     * Held as the mutable state type but handed out by getUserModel as a MemberScoreView, always
     * the same instance.
     */
    private final MemberScoreState userModel = new MemberScoreState();
    /**
     * Package-visible so MessageEventTask can ask it to refresh the primary and secondary lists.
     */
    SyncController pushHandler; // msg callback events
    private LocationProvider mapLocator = null;
    /**
     * Set by MessageServiceConnection once the bind completes. It is null until then, so callers
     * check it before use.
     */
    MessageService messageService = null;
    /**
     * Bound to the looper of the thread that first calls getInstance. postEvent and post2 move
     * work onto that thread.
     */
    private Handler handler;


    private AppManager() {
        AppLog.info("\n==== App new====================================================");
        locationReporter = new LocationReporter();
        pushHandler = new SyncController();
        // Installed before init so failures during setup already reach the crash handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        init();
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static PjdApplication getApp() {
        return PjdApplication.getInstance();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private void init() {
        handler = new Handler();
        // 图片管理器
        ImageLoaderManager.init2(getApp());

        // The API client points at the production API URL and keeps session cookies in a store
        // tied to the application context.
        ApiRequests.init(new ServerConfig(EnvConfig.productConfig.apiUrl,
                new SessionCookieStore(getApp())));

        // Registration lets the onEvent and onEventMainThread methods below receive posted events.
        EventBus.getDefault().register(this);

        // Called for its side effect of creating the Baidu-backed provider up front.
        getMapLocator();

        startMessageService();

        AppAnalytics.init();
    }

    /**
     * Guarded by serviceConnection, so the service is started, bound and scheduled at most once
     * per manager. Starting before binding keeps the service running independent of the binding.
     * The repeating RTC_WAKEUP alarm re-sends a start intent every 1000 * 4 * 60 = 240000 ms,
     * first firing immediately.
     */
    private void startMessageService() {
        if (serviceConnection == null) {
            serviceConnection = new MessageServiceConnection(this);
            getApp().startService(new Intent(getApp(), MessageService.class));
            getApp().bindService(new Intent(getApp(), MessageService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);

            AlarmManager am = (AlarmManager) getApp().getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 4 * 60,
                    PendingIntent.getService(getApp(), 0, new Intent(getApp(),
                            MessageService.class), PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

    /**
     * Restores the current member after process recreation. It uses the stored member info, or
     * else a blank MemberInfo carrying only the local user id. Any exception is only logged.
     */
    private void initMemberInfo() {
        try {
            // 重启，加载当前玩家的信息
            MemberInfo info = MemberInfoRepository.loadCurrentMemberInfo();
            if (info != null) {
                MemberManager.setCurrentMember(info);
            } else {
                info = new MemberInfo();
                info.setId(MemberManager.getLocalUserId());
                MemberManager.setCurrentMember(info);
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    /**
     * Delivers an event on the handler's thread. It posts directly when already on that thread,
     * and otherwise wraps the event in an EventPostTask and queues it, so onEvent subscribers run
     * on that thread either way.
     */
    public void postEvent(final Object event) {
        if (Looper.myLooper() == handler.getLooper()) {
            EventBus.getDefault().post(event);
        } else {
            handler.post(new EventPostTask(this, event));
        }
    }

    public void post2(Runnable event) {
        handler.post(event);
    }

    /**
     * Applies the same restart rule as onActivityEnter to resumed activities. Activities that are
     * already finishing are skipped.
     */
    public void onActivityResume(Activity activity) {
        if (restarting && !activity.isFinishing()) {
            // app被系统意外销毁，需要重新启动
            if (activity instanceof MainActivity) {
                restarting = false;
            } else {
                activity.finish(); // 重启App时，只引导到Main界面
            }
        }
    }

    /**
     * When a user is logged in (local id above 0), friend events are fetched first. Then every
     * tracked activity is finished and the image cache is cleared. The process itself is not
     * stopped here.
     */
    public void exit() {
        AppLog.info("exit");
        if (MemberManager.getLocalUserId() > 0) {
            FriendEventHandler.fetchFriendEvents();
        }
        getNavigator().finishAll();
        ImageLoaderManager.clearCache();
    }

    /**
     * Double-checked lazy creation under the manager's monitor, the same pattern used for the
     * message center and navigator.
     */
    public AccountBindingManager getBindAccountManager() {
        if (bindAccountManager == null) {
            synchronized (this) {
                if (bindAccountManager == null) {
                    bindAccountManager = new AccountBindingManager();
                }
            }
        }
        return bindAccountManager;
    }

    public MapLocation getMapLocation() {
        return getMapLocator().getLocation();
    }

    /**
     * Lazily wraps a Baidu LocationClient built on the application context.
     */
    public LocationProvider getMapLocator() {
        if (mapLocator == null) {
            mapLocator = new BaiduLocationProvider(new LocationClient(getApp()));
        }
        return mapLocator;
    }

    public MessageVersions getMessageCenter() {
        if (messageCenter == null) {
            synchronized (this) {
                if (messageCenter == null) {
                    messageCenter = new MessageVersions();
                }
            }
        }
        return messageCenter;
    }

    public ActivityStack getNavigator() {
        if (navigator == null) {
            synchronized (this) {
                if (navigator == null) {
                    navigator = new ActivityStack();
                }
            }
        }
        return navigator;
    }

    public MemberScoreView getUserModel() {
        return userModel;
    }

    public void resetNavigator() {
        getNavigator().gotoMainActivity((Bundle) null);
    }

    /**
     * Both steps are needed to drop a session: the member session and the cookies held by the API
     * client's cookie store.
     */
    public void clearSession() {
        MemberManager.clearSession();
        ApiRequests.getHttpConfig().getCookieStore().clear();
    }

    /**
     * Restarts the message service loop if the service is bound, queues a location request on the
     * handler, and, outside debug builds, syncs the crash log 30 * 1000 = 30000 ms later.
     */
    public void onAppForeground() {
        // 启动定位、信息获取和崩溃处理
        if (messageService != null) {
            messageService.startCoreService();
        }

        post2(new LocateTask(this));
        if (!EnvConfig.isDebug()) {
            // 同步崩溃日志
            handler.postDelayed(new SyncTask(this), 30 * 1000);
        }
    }

    /**
     * Stops the message loop, schedules StartupActivity, tears everything down and kills the
     * process. Relaunches are throttled to one per 5 * 1000 ms: a second call 3 s after the first
     * still kills the process but sets no alarm. Each step swallows its exceptions, so the kill is
     * always reached.
     */
    public void restartApp() {
        try {
            if (messageService != null) {
                messageService.stopCoreService();
            }
        } catch (Exception e) {

        }
        if (System.currentTimeMillis() - AppPrefs.getLatestRestartMillis() > 5 * 1000) {
            try {
                AppPrefs.setLatestRestartMillis(System.currentTimeMillis());
                Intent intent = new Intent(getApp(), StartupActivity.class);
                PendingIntent restartIntent = PendingIntent.getActivity(getApp(),
                        0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) getApp().getSystemService(Context.ALARM_SERVICE);
                // One-shot RTC alarm (no wakeup) for 1000 ms from now. The system holds it, so it
                // still fires after this process is killed.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * 1, restartIntent);
            } catch (Exception e) {

            }
        }

        try {
            exit();
            MapEngine.getInstance().destroy();
        } catch (Exception e) {

        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Set by markRestarting and cleared only when MainActivity enters or resumes.
     */
    private boolean restarting = false;

    public void markRestarting() {
        restarting = true;
    }

    public boolean isRestarting() {
        return restarting;
    }

    /**
     * Moves the matching refresh or locate step from the posting thread onto the handler thread.
     */
    public void onEvent(MsgFlag event) {
        post2(new MessageEventTask(this, event));
    }

    /**
     * Every true flag also clears the image cache helper, whether or not auto-login is attempted.
     */
    public void onEvent(FlagHolder event) {
        // ConnectivityReceiver posts true once the network is available. Auto-login needs no
        // active member, saved credentials and an existing MainActivity.
        if (event.enabled) {
            // 重新连接3G网络
            ImageLoaderManager.getCacheHelper().clear();
            // 如果网络链接中断，尝试重新链接
            if (!MemberManager.hasActiveMember() && LoginManager.hasSavedCredentials() &&
                    getNavigator().getMainActivity() != null) {
                LoginManager.autoLoginAsync();
            }
        }
    }

    /**
     * 处理位置改变事件。
     *
     * @param location
     */
    public void onEventMainThread(LocationEvent location) {
        // Only successful fixes for a logged-in member are reported; all other location events are
        // dropped.
        if (MemberManager.hasActiveMember() && location.isSuccess()) {
            locationReporter.reportLocation(location.getLocation());
        }
    }

    /**
     * Notifies only when the app is in the background and the push setting is on. Only the last
     * source in the array is shown, so the array must hold at least one. A matching friend's
     * non-empty remark name replaces the source name, and image content gets a fixed phrase
     * instead of its text.
     */
    public void onEventMainThread(ContentSourceArray contentSources) {
        if (!getNavigator().isAppForeground() && AppPrefs.getPushSetting().getValue()) {
            ContentSource source = contentSources.getSources()[contentSources.getSources().length - 1];
            StringBuilder str = new StringBuilder();
            Friend f = MemberRepository.findFriend(source.getTotal());
            String name = source.getName();
            if (f != null && !TextUtils.isEmpty(f.getRemarkName())) {
                name = f.getRemarkName();
            }
            if (source.getLevel() == ContentType.Image.getType()) {
                str.append(name).append(" 发来了一张图片");
            } else {
                str.append(name).append("：").append(source.getContent());
            }
            getApp().showNotification(str.toString(), true);

        }
    }

    /**
     * Background-only notification for the last system message item. Unlike content sources, it
     * ignores the push setting.
     */
    public void onEventMainThread(MessageItemArray messageItems) {
        if (!getNavigator().isAppForeground()) {
            MessageItem message = messageItems.getItems()[messageItems.getItems().length - 1];
            StringBuilder str = new StringBuilder();
            str.append("系统消息：").append(message.getContent());
            getApp().showNotification(str.toString(), false);
        }
    }
}
