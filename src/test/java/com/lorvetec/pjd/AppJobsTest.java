/*
 * Robolectric tests that run the app end to end against the in-process stub server that
 * AppTestBase starts. Each test registers peers through direct server calls, starts the app
 * through the base helpers (launch, startApp, loginApp), then drives screens and waits for views,
 * dialogs, local repositories or server records to show the expected result. The server is static
 * and outlives each test, so the After method resets the session and the server's latest version.
 * Private helpers at the end plant a saved login, walk to the settings screen, read dialog, popup
 * and web texts, and query the server for nearby users and hot cities.
 */
package com.lorvetec.pjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.a.a.g;
import com.baidu.location.LocationClient;
import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.api.ApiRequests;
import com.lorvetec.pjd.bootstrap.PjdBootstrap;
import com.lorvetec.pjd.android.MessageService;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.PushReceiver;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.android.settings.AppAboutActivity;
import com.lorvetec.pjd.android.settings.SettingsActivity;
import com.lorvetec.pjd.android.settings.SuggestionActivity;
import com.lorvetec.pjd.android.welcome.StartupActivity;
import com.lorvetec.pjd.android.widget.WebViewActivity;
import com.lorvetec.pjd.history.CityRepository;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.RecordRepository;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Jobs A1, A2, A13, F3-F6 and G1-G6: start-up, settings and the background parts. */
public class AppJobsTest extends AppTestBase {

    /**
     * The server is shared by every test in the JVM, so a latest version set here would otherwise
     * prompt an upgrade in the next test; the app's session is cleared for the same reason.
     */
    @After
    public void logOut() {
        AppManager.getInstance().clearSession();
        server.setLatestVersion(0, "");
    }

    // ---- A: start-up ---------------------------------------------------------------------------

    @Test
    public void a1_welcomeGuideShownOnce() {
        // launch builds StartupActivity without following it, so the welcome guide can be checked
        // before the app moves on.
        Activity startup = launch();
        assertEquals(View.VISIBLE, startup.findViewById(R.id.welcome).getVisibility());
        ((ViewPager) startup.findViewById(R.id.pager)).setCurrentItem(3);
        click(startup, R.id.welcomeEntry);
        LoginActivity login = waitForScreen(LoginActivity.class);
        back(login);
        // The second launch runs in the same test, so the preferences written by the first pass
        // still say the guide was seen.
        Activity again = launch();
        assertEquals(View.GONE, again.findViewById(R.id.welcome).getVisibility());
        // The second start forwards to another screen by itself; waiting until the front is no
        // longer this startup screen covers that hand-off.
        waitFor(() -> follow() != again);
        // The login screen must be a new instance, since the first one was closed by back.
        assertTrue(front() instanceof LoginActivity && front() != login);
    }

    @Test
    public void a1_entryAfterAFinishedAutoLoginStillOffersTheUpgrade() {
        // saveLogin also marks the guide as seen, so the next line resets that to make the guide
        // show again.
        saveLogin(Peer.register("阿甲"));
        AppPrefs.setWelcomeVersion(0); // a new guide after an update
        // A non-forced newer version, so the prompt offers the upgrade rather than blocking the
        // app.
        server.setLatestVersion(999999, "9.9", false, "修复问题", null);
        Activity startup = launch();
        // Reads the startup screen's own task by reflection to wait until its auto-login has
        // finished before the user taps the entry.
        PjdBootstrap boot = ReflectionHelpers.getField(startup, "startupTask");
        waitFor(boot::isCompleted);
        ((ViewPager) startup.findViewById(R.id.pager)).setCurrentItem(3);
        click(startup, R.id.welcomeEntry);
        // The upgrade dialog must still come up even though the background start-up finished
        // before the entry was tapped.
        waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("发现新版本，立刻更新？"));
    }

    @Test
    public void a2_autoLoginAtStartAndOnReconnect() {
        Peer a = Peer.register("阿甲");
        saveLogin(a);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the outage.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // With no active network the auto-login at start cannot reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = (MainActivity) startApp();
        assertTrue(main.findViewById(R.id.main_tab) != null);
        // The main screen still opens, but no member is active until the network returns.
        assertFalse(MemberManager.hasActiveMember());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The connectivity broadcast is what should trigger the second auto-login attempt.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(MemberManager::hasActiveMember);
        // The member's id is a boxed Integer, hence intValue for the comparison with the int peer
        // id.
        assertEquals(a.id, MemberManager.getCurrentMember().getId().intValue());
    }

    @Test
    public void a13_exitFromStartupScreen() {
        // The true flag makes the update forced; with the guide marked as seen, the startup screen
        // goes straight to the version check.
        server.setLatestVersion(999999, "9.9", true, "请升级", null);
        AppPrefs.setWelcomeVersion(20141112);
        Activity startup = launch();
        // The exit button only appears once the version check has answered.
        waitFor(() -> startup.findViewById(R.id.btnExit).getVisibility() == View.VISIBLE);
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("当前版本不再支持"));
        // Exit must finish the startup screen instead of letting the user continue.
        click(startup, R.id.btnExit);
        assertTrue(startup.isFinishing());
    }

    // ---- F: settings ---------------------------------------------------------------------------

    @Test
    public void f3_checkForUpdates() {
        // settings logs the peer in through the UI and opens the settings screen.
        SettingsActivity settings = settings(Peer.register("阿甲"));
        // The three-byte array is the package body the server offers, so the downloaded file's
        // length can be checked.
        server.setLatestVersion(999999, "9.9", false, "修复问题", new byte[] {1, 2, 3});
        clickText(settings, "检查更新");
        waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("发现新版本，立刻更新？"));
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).endsWith("修复问题"));
        // The positive button starts the download and the install.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only peeks so the install intent is still there to be taken on the next line.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold exactly the 3 bytes the server served.
        assertEquals(3, new File(install.getData().getPath()).length());
    }

    @Test
    public void f4_clearCache() {
        SettingsActivity settings = settings(Peer.register("阿甲"));
        // the home screen's default banners went to the loader's disk cache
        File banners = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), ImageType.IndexAd.getFolder());
        // list returns null until the folder exists, so both checks are needed before clearing.
        waitFor(() -> banners.list() != null && banners.list().length > 0);
        clickText(settings, "清除缓存");
        // The clear asks for confirmation in a popup window, not an alert dialog.
        assertTrue(popupText().contains("确定要清除缓存吗？"));
        // OK lives inside the popup's own content view, so it is found there rather than in the
        // activity.
        latestPopup().getContentView().findViewById(R.id.btnOk).performClick();
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        // The folder itself stays, so list is not null, but no file may remain in it.
        assertEquals(0, banners.list().length);
    }

    @Test
    public void f5_helpProcessAndAbout() {
        SettingsActivity settings = settings(Peer.register("阿甲"));
        // Each entry opens a WebViewActivity; back closes it before the next entry, so
        // waitForScreen builds the fresh instance.
        clickText(settings, "使用帮助");
        WebViewActivity help = waitForScreen(WebViewActivity.class);
        assertEquals("使用帮助", text(help, R.id.title));
        // webText returns the last HTML given to loadDataWithBaseURL, so the help text comes from
        // that data.
        assertTrue(webText(help).contains("如何发布拼房帖子？"));
        back(help);
        clickText(settings, "流程和协议");
        WebViewActivity process = waitForScreen(WebViewActivity.class);
        assertEquals("流程和协议", text(process, R.id.title));
        back(process);
        clickText(settings, "关于");
        AppAboutActivity about = waitForScreen(AppAboutActivity.class);
        // The about screen is a separate activity with a text view instead of a web page.
        assertTrue(text(about, R.id.tv_about).startsWith("PJD 是一个帮助出行者拼住酒店房间的应用。"));
    }

    @Test
    public void f6_sendFeedback() {
        Peer a = Peer.register("阿甲");
        // The surrounding spaces check that the app trims the text before sending it.
        SuggestionActivity suggest = sendFeedback(settings(a), "  希望增加夜间模式  ");
        waitFor(suggest::isFinishing);
        assertEquals("提交成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
        // The server records feedback as user id, colon and the trimmed text.
        assertTrue(server.feedback().contains("user " + a.id + ": 希望增加夜间模式"));
    }

    // ---- G: background -------------------------------------------------------------------------

    @Test
    public void g1_messagePollingAndPush() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        MainActivity main = loginApp(a);
        // Gives the app time to start its polling and push before the message is sent.
        settle();
        // b posts the message straight to the server, as another client would.
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "你好");
        waitFor(() -> main.findViewById(R.id.newMsgCount).getVisibility() == View.VISIBLE);
        // The badge counts the one unread message.
        assertEquals("1", text(main, R.id.newMsgCount));
        // The message must also be stored locally under b's id, not only counted.
        assertEquals("你好", ((ContentSource) RecordRepository.loadRange(b.id, Integer.MAX_VALUE, 10).get(0)).getContent());
    }

    @Test
    public void g1_pollingGoesOnAfterTheNetworkDropsAndReturns() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        MainActivity main = loginApp(a);
        settle();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // The network is dropped and the change broadcast, so the app sees the outage before the
        // network returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        shadowOf(cm).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the app reconnect after the network comes back before b sends.
        settle();
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "你好");
        // The badge appearing shows that polling resumed after the outage.
        waitFor(() -> main.findViewById(R.id.newMsgCount).getVisibility() == View.VISIBLE);
    }

    @Test
    public void g1_pushReceiverWithoutAMemberStops() throws InterruptedException {
        // The receiver runs as a thread; freshInstall cleared any member, so it has no one to
        // receive for.
        PushReceiver receiver = new PushReceiver(action -> { });
        receiver.start();
        // Waits at most 5 seconds for the thread to end by itself.
        receiver.join(5000);
        assertFalse(receiver.isAlive());
    }

    @Test
    public void g2_locationReporting() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        // 30.5, 114.3 lies inside the box that near queries (longitude 114 to 115, latitude 30 to
        // 31).
        LocationClient.setMockLocation(30.5, 114.3);
        try {
            loginApp(a);
            waitFor(() -> near(b, a.id));
        } finally {
            // The mock location is static, so it is reset even if the wait fails, to keep other
            // tests off it.
            LocationClient.resetMockLocation();
        }
    }

    @Test
    public void g3_crashRestartAndLogUpload() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set up explicitly before the crash so the log upload has a
        // network to use.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = loginApp(Peer.register("阿甲"));
        // Calls the app's default handler directly, so the crash path runs without the exception
        // leaving the test.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("坏了"));
        assertTrue(main.isFinishing());
        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Of the scheduled alarms, picks the first whose pending intent starts an activity, which
        // is the restart the crash handler set.
        PendingIntent restart = shadowOf(am).getScheduledAlarms().stream().map(alarm -> alarm.operation)
                .filter(op -> shadowOf(op).isActivityIntent()).findFirst().get();
        // Firing the alarm by hand stands for the alarm going off.
        restart.send();
        // The restart goes through StartupActivity and must end on the main screen, since the
        // login is kept.
        assertTrue(waitForScreenOtherThan(StartupActivity.class) instanceof MainActivity);
        // Moves the main looper 31 seconds ahead so work the app posted with a delay of up to that
        // time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The server joins the report's exception class and message with a colon.
        waitFor(() -> String.join("", server.crashReports()).contains("IllegalStateException:坏了"));
    }

    @Test
    public void g4_friendBlacklistAndHotCitySync() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙"), c = Peer.register("阿丙");
        // The invite and the agreement make a and b friends on the server before the app ever
        // starts.
        a.call("hotel/inviteAsFriend", "goalUserId", "" + b.id, "authMsg", "");
        b.call("hotel/agreeAsFriend", "goalUserId", "" + a.id);
        // a blacklists c on the server; the app must bring that into its local member records.
        a.call("hotel/putSbToBlack", "goalUserId", "" + c.id);
        // Saving c's profile with a city id gives the server a city to report among the hot
        // cities.
        c.call("personal/savePsnInfo", "userId", "" + c.id, "nickName", "阿丙", "cityId", "5");
        saveLogin(a);
        startApp();
        // Each wait covers one of the three syncs the start triggers: friends, blacklist and hot
        // cities.
        waitFor(() -> MemberRepository.findFriend(b.id) != null);
        waitFor(() -> MemberRepository.loadMemberRecords().contains(c.id));
        waitFor(() -> hotCities().contains("天津"));
    }

    @Test
    public void g5_versionAndBannerAdRefresh() {
        // The ad is registered before startApp so the start-up refresh fetches it.
        server.addIndexAd("ad-g5.jpg", png(), "http://example.com/g5");
        startApp();
        // The refreshed list is stored in the app's preferences, where the ad's url must end with
        // the file name.
        assertTrue(AppPrefs.getIndexAdImages().stream().anyMatch(ad -> ad.getUrl().endsWith("ad-g5.jpg")));
    }

    @Test
    public void g6_pageAndEventTracking() {
        // EVENTS is static; clearing it keeps entries from earlier tests from satisfying the
        // check, and its text is the failure message.
        g.EVENTS.clear();
        startApp();
        assertTrue(g.EVENTS.toString(), g.EVENTS.containsAll(Arrays.asList("init:PjdApplication",
                "eventStart:欢迎", "resume:StartupActivity",
                "eventStart:登录", "resume:LoginActivity")));
    }

    // ---- rules: the session's codes and the background login -----------------------------------

    @Test
    public void sessionRules_code1LogsInAgainAndRetries_code10ClearsSavedLogin() {
        Peer a = Peer.register("阿甲");
        saveLogin(a);
        // Overwriting the key makes the saved login invalid, so the start lands on the login
        // screen and the saved credentials are dropped.
        AppPrefs.setAutoLoginKey("stale");
        assertTrue(startApp() instanceof LoginActivity);
        assertFalse(LoginManager.hasSavedCredentials());

        SettingsActivity settings = settings(a);
        // Clearing the app's cookies ends its server session while the saved login stays valid.
        ApiRequests.getHttpConfig().getCookieStore().clear(); // the server's session ended
        // The feedback still arrives, so the app logged in again in the background and retried the
        // request.
        waitFor(sendFeedback(settings, "第一条")::isFinishing);
        assertTrue(server.feedback().contains("user " + a.id + ": 第一条"));

        // Destroys the finished suggestion screen so the next round starts from the settings
        // screen.
        destroyClosed();
        ApiRequests.getHttpConfig().getCookieStore().clear();
        // This time both the session and the saved key are bad, so the background login fails.
        AppPrefs.setAutoLoginKey("stale");
        sendFeedback(settings, "第二条");
        // The failed login sends the user to the login screen, clears the saved credentials and
        // never sends the second feedback.
        waitForScreen(LoginActivity.class);
        assertFalse(LoginManager.hasSavedCredentials());
        assertFalse(String.join("", server.feedback()).contains("第二条"));
    }

    @Test
    public void backgroundRules_alarmLogsInAgainAndFetchesMessages() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        saveLogin(a);
        // The message is waiting on the server before the app starts, so only the service's fetch
        // can bring it in.
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "在吗");
        // Starting MessageService directly stands for its repeating alarm firing, with no activity
        // running.
        startService(new Intent(RuntimeEnvironment.getApplication(), MessageService.class)); // the 4-minute alarm
        waitFor(MemberManager::hasActiveMember);
        waitFor(() -> RecordRepository.loadRange(b.id, Integer.MAX_VALUE, 10).size() == 1);
        assertEquals("在吗", ((ContentSource) RecordRepository.loadRange(b.id, Integer.MAX_VALUE, 10).get(0)).getContent());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Taps the app's icon. */
    private Activity launch() {
        // Builds StartupActivity without following the screens it starts, unlike startApp.
        return build(StartupActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
    }

    /** The saved login a earlier run of the app left behind. */
    private static void saveLogin(Peer p) {
        // The peer's own login call returns the key the app keeps for auto-login.
        JSONObject me = p.call("account/login", "mobile", p.mobile, "password", p.password);
        AppPrefs.setAutoLoginUid("" + p.id);
        AppPrefs.setAutoLoginKey(me.optString("k"));
        // Marks the guide as seen, so startApp and launch skip the welcome pages.
        AppPrefs.setWelcomeVersion(20141112);
    }

    private SuggestionActivity sendFeedback(SettingsActivity settings, String text) {
        // Opens the suggestion screen from settings, types the text and submits; the caller
        // decides what to wait for.
        clickText(settings, "意见建议");
        SuggestionActivity suggest = waitForScreen(SuggestionActivity.class);
        type(suggest, R.id.suggestion, text);
        clickText(suggest, "提交");
        return suggest;
    }

    private SettingsActivity settings(Peer p) {
        // Logs in through the UI, then opens the personal center and its settings button.
        MainActivity main = loginApp(p);
        click(main, R.id.btnMenuPersonalCenter);
        click(main, R.id.btnSettings);
        return waitForScreen(SettingsActivity.class);
    }

    private static String message(android.app.AlertDialog dialog) {
        // A null dialog gives an empty string, so waitFor lambdas can call startsWith before any
        // dialog exists.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String popupText() {
        // Reads the confirm text of the latest popup window, as used by the cache-clearing
        // confirmation.
        return String.valueOf(((android.widget.TextView) latestPopup().getContentView()
                .findViewById(R.id.confirmText)).getText());
    }

    private static String webText(Activity web) {
        // A WebView fed by loadDataWithBaseURL has no URL to read, so its last data string is
        // returned.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private static boolean near(Peer viewer, int id) {
        // The trailing comma keeps id 12 from matching a row for user 123.
        return viewer.call("personal/getNearUserList", "lonMin", "114", "lonMax", "115", "latMin", "30",
                "latMax", "31").toString().contains("\"userId\":" + id + ",");
    }

    private static String hotCities() {
        StringBuilder s = new StringBuilder();
        for (CityInfo c : CityRepository.loadCityList(0, false, true)) {
            // Only cities whose first letter field is the hot label are kept, each followed by a
            // comma, e.g. "A,B,".
            s.append("热门".equals(c.getFirstLetter()) ? c.getCityName() + "," : "");
        }
        return s.toString();
    }
}
