/*
 * Launch screen that runs the PjdBootstrap task in the background and polls it until it can route
 * the user onward. A Timer fires PollTimerTask every 500 ms after a 200 ms delay. Each tick posts
 * StartupCheckRunnable to the main-thread Handler, which calls checkStartupStatus. The check
 * counts ticks in retryCount and waits until the task has finished and at least three ticks have
 * passed. It then shows an update dialog, enters the app, goes to login, or shows an error that
 * exits. When the welcome pager is shown, polling starts only after the user taps its entry.
 */
package com.lorvetec.pjd.android.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.bootstrap.ActivityStack;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.bootstrap.PjdBootstrap;
import com.lorvetec.pjd.bootstrap.UpgradeStage;
import com.lorvetec.pjd.helper.ErrorHandler;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.session.MemberSync;
import com.lorvetec.pjd.widget.ImagePagerAdapter;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.dialog.AlertLevel;
import com.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.util.TextUtils;

public class StartupActivity extends BaseActivity {
    /**
     * Page requested by the launching intent; only the message-center value changes routing, and
     * only when a member is active.
     */
    private String targetPage;

    private Button exitButton;
    private Timer timer;
    /**
     * Created while the activity is being constructed, so its posts run on the main thread; the
     * status check relies on this to touch views.
     */
    private Handler handler = new Handler();
    private ViewGroup welcomeLayout;
    private ViewGroup startupLayout;
    private PjdBootstrap startupTask;
    /**
     * True when the stored welcome version differs from the fixed constant; in that case polling
     * waits for the welcome entry tap.
     */
    private boolean showWelcome = false;
    /**
     * Set once enterApp has routed the user, so later calls from ticks or taps do nothing.
     */
    private boolean entered = false;
    /**
     * Incremented by each status check. Zero means no check has run yet, and values below 3 hold
     * back the result.
     */
    private int retryCount = 0;
    /**
     * Package-visible so WelcomePageListener can show it on the last page; it stays null when the
     * welcome pages are skipped.
     */
    ImageView welcomeEntry;

    /**
     * 读取布局中定义的图片。
     * 
     * @param root
     *            任意的布局。它会包括指定的布局或根布局下的所有子布局，并加载子布局下的图片。
     */
    private void loadImages(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);

            if (child instanceof ImageView) {
                // The content description is used as the image URI, and image views without one
                // are left untouched.
                if (!TextUtils.isEmpty(child.getContentDescription())) {
                    String url = (String) child.getContentDescription();

                    // 加载apk内置图片时，判断要显示的图片是否存在，若不存在则隐藏
                    if (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.ASSETS) {
                        String assetsUrl = ImageDownloader.Scheme.ASSETS.crop(url);

                        try {
                            getAssets().open(assetsUrl).close();
                        } catch (IOException e) {
                            // 图片不存在时隐藏
                            child.setVisibility(View.GONE);
                            continue;
                        }
                    }

                    // 加载图片
                    ImageLoader.getInstance().displayImage(url, (ImageView) child,
                            DisplayImageOptions.createSimple());
                }
            } else if (child instanceof ViewGroup) {
                loadImages((ViewGroup) child);
            }
        }
    }

    /**
     * Runs at most once, guarded by entered. If the bootstrap has not finished, or polling has not
     * checked it yet, it polls instead and switches from the welcome layout to the startup layout.
     */
    private void enterApp() {
        if (entered) {
            return;
        }

        // 未完成启动任务，或尚未检查过其状态时（升级提示和会员同步在检查中），循环检查其完成状态
        if (!startupTask.isCompleted() || retryCount == 0)
        {
            // After a welcome tap, when no check has run yet, polling starts here.
            // checkStartupStatus calls enterApp again once the task has completed and three ticks
            // have passed; with retryCount at 3 or more, that call enters the app.
            startTimer();
        } else {
            entered = true;

            // The message center opens only for an active member; otherwise routing goes to
            // resetNavigator.
            if ("消息中心".equals(targetPage) && MemberManager.hasActiveMember()) {
                // 进入消息中心
                openMessageCenter();
            } else {
                AppManager.getInstance().resetNavigator();
            }

        }
    }

    private void openMessageCenter() {
        final ActivityStack nav = AppManager.getInstance().getNavigator();

        // When a main activity already exists, it switches that activity's tab, marks the app as
        // restarting and closes this screen. Otherwise it starts the main activity with the target
        // page in its bundle.
        if (nav.getMainActivity() != null) {
            nav.getMainActivity().selectTab(2);
            AppManager.getInstance().markRestarting();
            finish();
        } else {
            Bundle conf = new Bundle();
            conf.putString("pjd_TARGET_PAGE", "消息中心");
            nav.gotoMainActivity(conf);
        }
    }

    private void showStartupFailure() {
        // Polling stops first so later ticks do not run this again; a finishing activity then gets
        // no dialog.
        cancelTimer();

        if (isFinishing()) {
            return;
        }

        try {
            // An available update takes priority over other failures; the exit button is shown so
            // the user can still quit while the update dialog is open.
            if (startupTask.isNetworkOk() && startupTask.getUpgradeChecker().isUpdateAvailable()) {
                exitButton.setVisibility(View.VISIBLE);
                startupTask.getUpgradeChecker().showUpdateDialog(this);
                return;
            }

            // If startup stopped at the AutoLogin stage and no credentials are saved, the login
            // screen replaces this one.
            if (startupTask.getStage() == UpgradeStage.AutoLogin
                    && !LoginManager.hasSavedCredentials()) {
                openActivity(LoginActivity.class);
                finish();
                return;
            }
        } catch (WindowManager.BadTokenException e) {
            // BadTokenException, thrown when a window is added to an invalid window token, is
            // logged only in debug builds. Any caught exception falls through to the checks below.
            if (EnvConfig.isDebug()) {
                AppLog.error(e);
            }
        } catch (Exception e1) {
            AppLog.error(e1);
        }

        // The error is final when the DB upgrade was aborted or no credentials are saved, and
        // confirming the dialog exits the app through ExitClickListener; otherwise the navigator
        // is reset.
        if (startupTask.isDbUpgradeAborted() || !LoginManager.hasSavedCredentials()) {
            final String msg = ErrorHandler.getErrorMessage(startupTask.getResult(), "启动处理失败");

            // 显示错误信息，“确定”后关闭程序
            ListenerFactory
                    .forClickAlt(new ExitClickListener(this))
                    .setLevel(AlertLevel.Warning)
                    .setMessage(
                            "初期处理过程中，发生异常。\r\n----------------------------------------\r\n"
                                    + msg
                                    + "\r\n----------------------------------------\r\n“确定”后程序将关闭，给您带来不便，十分抱歉。")
                    .show(startupLayout);
        } else {
            // 重置页面
            AppManager.getInstance().resetNavigator();
        }
    }

    /**
     * Runs on the Timer thread, so it only posts the check to the handler and does not touch views
     * itself.
     */
    final void onTimerTick() {
        handler.post(new StartupCheckRunnable(this));
    }

    // UI线程
    final void checkStartupStatus() {
        try {
            // The count rises before the running check, so ticks while the task is still running
            // also count toward the three-tick minimum. For example: tick 1 running, tick 2 done
            // but held back, tick 3 proceeds.
            retryCount++;

            if (startupTask.isStartuping()) {
                // 启动任务正在运行
                return;
            }

            // An aborted DB upgrade fails at once, even on the first tick, before the three-tick
            // wait and the network check.
            if (startupTask.isDbUpgradeAborted()) {
                // 启动失败时，显示错误信息
                showStartupFailure();
            } else if (retryCount < 3) {
                // 稳定性处理：至少重试三次后，再显示启动结果
                return;
            } else if (!NetworkUtils.isNetworkAvailable()) {
                // 网络未打开时：如果曾经成功登录过，显示上次登录后的界面；否则显示登录界面
                if (LoginManager.hasSavedCredentials()) {
                    // 重置页面
                    cancelTimer();
                    AppManager.getInstance().resetNavigator();
                } else {
                    cancelTimer();
                    // 进入系统登录界面
                    AppManager.getInstance().getNavigator().gotoLogin();
                }
            } else if (startupTask.isCompleted()) {
                // 启动处理完成
                cancelTimer();

                // Completed startup: an available update shows its dialog and the exit button
                // instead of entering the app. MemberSync.syncIfDue runs after either branch.
                if (startupTask.getUpgradeChecker().isUpdateAvailable()) {
                    exitButton.setVisibility(View.VISIBLE);
                    startupTask.getUpgradeChecker().showUpdateDialog(this);
                } else {
                    enterApp();
                }

                MemberSync.syncIfDue(false);
            } else {
                // 启动出现异常
                showStartupFailure();
            }
        } catch (Exception e) {
            // 捕捉未知异常，同时确保退出按钮可操作，可退出程序
            cancelTimer();

            exitButton.setVisibility(View.VISIBLE);
            // Any exception stops polling and shows the exit button, so a failing check cannot
            // keep the user on this screen with no way to quit.
            NetworkErrors.showError(e, StartupActivity.this);
        }
    }

    private void cancelTimer() {
        // A cancelled java.util.Timer rejects new tasks, so polling cannot be restarted on this
        // instance after this call.
        timer.cancel();
        timer.purge();
    }

    private void startTimer() {
        // The layouts switch only when the startup layout is hidden, so a normal launch, whose
        // images were loaded in onCreate, does not load them twice.
        if (startupLayout.getVisibility() == View.GONE) {
            // 显示启动画面
            welcomeLayout.setVisibility(View.GONE);
            startupLayout.setVisibility(View.VISIBLE);

            // 加载启动图片
            loadImages(startupLayout);
        }

        // 每500毫秒进行一次系统启动完成状态的检查
        timer.scheduleAtFixedRate(new PollTimerTask(this), 200, 500);
    }

    /**
     * 程序启动时被调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.debug("onCreate called.");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.startup);

        // The extra may be null; the comparisons call equals on the constant, so a null extra is
        // handled.
        targetPage = getIntent().getStringExtra("pjd_TARGET_PAGE");

        // With an active, non-stale member, the message center opens at once and the rest of setup
        // is skipped. The timer and layouts stay null, and onDestroy's null check on timer covers
        // this path.
        if ("消息中心".equals(targetPage) && MemberManager.hasActiveMember()
                && !MemberManager.isStale()) {
            // 目标页面为消息中心时，立即跳转到消息中心
            openMessageCenter();
            return;
        }

        exitButton = (Button) findViewById(R.id.btnExit);
        timer = new Timer();

        startupLayout = (ViewGroup) findViewById(R.id.startup);
        welcomeLayout = (ViewGroup) findViewById(R.id.welcome);

        // 首次启动时显示欢迎页面
        showWelcome = AppPrefs.getWelcomeVersion() != 20141112;

        // When the stored version matches, the startup images load at once. Otherwise the four
        // bundled welcome pages are shown, and the startup images wait until startTimer switches
        // the layouts.
        if (!showWelcome) {
            // 加载启动图片
            loadImages(startupLayout);
        } else {
            welcomeEntry = (ImageView) findViewById(R.id.welcomeEntry);
            startupLayout.setVisibility(View.GONE);
            welcomeLayout.setVisibility(View.VISIBLE);

            // 加载引导图片
            List<String> list = new ArrayList<String>();

            // Builds the asset URIs welcome/1.jpg to welcome/4.jpg; WelcomePageListener treats
            // index 3, the last of these, as the final page.
            for (int i = 1; i <= 4; i++) {
                list.add("assets://welcome/" + i + ".jpg");
            }

            ImagePagerAdapter adapter = new ImagePagerAdapter(this,
                    list.toArray(new String[] {}), R.layout.startup_pager_item);
            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(adapter);

            pager.setCurrentItem(0);

            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setViewPager(pager);
            // The listener is set on the indicator because the indicator takes over the pager's
            // page-change callback.
            indicator.setOnPageChangeListener(new WelcomePageListener(this));
        }

        // 异步执行启动流程
        startupTask = new PjdBootstrap();
        // The bootstrap starts whether or not the welcome pages are shown, so it can finish while
        // the user is still paging.
        startupTask.execute(this);

        // 不显示欢迎页面时，立即开始检查启动状态
        if (!showWelcome) {
            // When the welcome pages are shown, polling starts later through onWelcomeEntryClick
            // and enterApp.
            startTimer();
        }
    }

    /**
     * “退出”按钮被单击时被调用
     */
    public void onExitBtnClick(View view) {
        AppManager.getInstance().exit();
    }

    /**
     * Activity进入前台运行状态时调用
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppManager.getInstance().onAppForeground();
    }

    @Override
    protected void onDestroy() {
        // timer is null when onCreate returned early for the message center.
        if (timer != null) {
            cancelTimer();
        }
        // Removes any check already posted, so no status check runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 欢迎页面入口被单击时被调用
     * 
     * @see R.id#welcomeEntry
     */
    public void onWelcomeEntryClick(View view) {
        // The entry view appears only on the last welcome page, so this is how polling starts when
        // the welcome pages are shown.
        enterApp();
    }
}
