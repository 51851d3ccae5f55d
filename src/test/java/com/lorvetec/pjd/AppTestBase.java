/*
 * Base for Robolectric tests that run the app as a device would, against a stub server started
 * once per JVM and named to the app through the pjd.server system property. Before each test it
 * resets preferences, the database and the app's static singletons, and binds a MessageService
 * instance; after each test it destroys the services it tracks. Activities are built from the
 * intents the app starts and kept in build order, so front is the newest unfinished one. waitFor,
 * idle and settle drive the main looper while real background threads run, and Peer is a separate
 * HTTP client of the server with its own cookie session.
 */
package com.lorvetec.pjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvetec.pjd.android.MessageService;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.bootstrap.PjdDatabaseHelper;
import com.lorvetec.pjd.helper.ClickGuard;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as its host would: the server replacement in-process, the app pointed at it by
 * the pjd.server setting, activities built from the intents the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and started only once, so every test class in the JVM shares the same server and its
     * data.
     */
    protected static StubServer server;

    /** Before the application is created: it reads the setting once. */
    @BeforeClass
    public static void pointAppAtServer() {
        // A second test class finds the server already running and keeps the property already set.
        if (server == null) {
            server = startServer();
            // Set before the application is created, as the app reads the setting only once.
            System.setProperty("pjd.server", "127.0.0.1:" + server.port());
        }
    }

    /** The push port is fixed in the app; a second run on the same machine goes without push. */
    private static StubServer startServer() {
        try {
            try {
                // The second argument is the push port; if 5050 is already bound, the server is
                // started with -1 and runs without push.
                return StubServer.start(0, 5050);
            } catch (java.net.BindException e) {
                return StubServer.start(0, -1);
            }
        } catch (Exception e) {
            // Any start failure fails the class setup with the cause attached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Kept in build order; front scans it from the end.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Maps each built activity to its controller, so lifecycle steps can be driven later.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Every service the test created, including the bound MessageService, so each can be reused or
     * destroyed.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * Each test is a fresh install. Robolectric makes a new application for each test, but the
     * app's singletons and the preferences that AppPrefs took at class load outlive it.
     */
    @Before
    public void freshInstall() throws Exception {
        ((SharedPreferences) field(AppPrefs.class, "prefs").get(null)).edit().clear().commit();
        // The preferences were cleared just above; the open database helper is closed before its
        // field is nulled below, so no connection from the last test stays open.
        Object db = field(DatabaseHelper.class, "helper").get(null);
        if (db != null) {
            ((PjdDatabaseHelper) db).close();
        }
        // Each pair names a class and its static field; nulling it makes the app build a fresh
        // instance inside this test's application.
        for (String[] f : new String[][] {
                {"com.lorvetec.pjd.android.common.DatabaseHelper", "helper"},
                {"com.lorvetec.pjd.android.AppManager", "instance"},
                {"de.greenrobot.event.EventBus", "defaultInstance"},
                {"com.lorvetec.pjd.api.ApiClient", "client"},
                {"com.lorvetec.pjd.bootstrap.BootstrapHelper", "cachedConfig"},
                {"com.lorvetec.pjd.bootstrap.BootstrapHelper", "appVersion"},
                {"com.lorvetec.pjd.bootstrap.SubjectResolver", "instance"},
                {"com.lorvetec.pjd.widget.LoadingDialog", "dialog"},
                {"com.lorvetec.pjd.login.LoginHelper", "mobile"}}) {
            // Class.forName reaches classes by name; a misspelled class or field fails the setup.
            field(Class.forName(f[0]), f[1]).set(null, null);
        }
        // Timestamps and flags from the last test would still look recent, so the app's time
        // guards would swallow logins, clicks and toasts.
        field(LoginManager.class, "lastAutoLoginTime").set(null, 0L);
        field(MemberManager.class, "syncing").set(null, false);
        field(ClickGuard.class, "lastClickTime").set(null, 0L);
        field(ToastHelper.class, "lastToastTime").set(null, 0L);
        // the system binds the app to the same MessageService instance that it starts
        ServiceController<MessageService> messages = Robolectric.buildService(MessageService.class).create();
        // Added to services so stopServices destroys it at the end.
        services.add(messages);
        // Any bind to MessageService receives this instance's binder, the same one that
        // startService reuses.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MessageService.class), messages.get().onBind(null));
    }

    /** Ends the background work of this test's services, as the system would at a process end. */
    @After
    public void stopServices() {
        for (ServiceController<?> service : services) {
            // Destroys each tracked service so its timers and threads stop before the next test.
            service.destroy();
        }
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        // Reaches private fields by name; a wrong name throws NoSuchFieldException.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Starts the app from its launcher and follows the screens it opens until one stays. */
    protected Activity startApp() {
        // The same launcher intent a home screen would send, naming the startup class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(),
                        "com.lorvetec.pjd.android.welcome.StartupActivity");
        Activity startup = build(activityClass(launch), launch);
        // The guide is visible only when no welcome version is stored, which is the case on a
        // fresh install unless a test planted one.
        if (startup.findViewById(R.id.welcome).getVisibility() == View.VISIBLE) {
            // first run: page through the welcome guide to its entry
            ((ViewPager) startup.findViewById(R.id.pager)).setCurrentItem(3);
            click(startup, R.id.welcomeEntry);
        }
        // The startup screen forwards by itself; this waits until the front is a screen of another
        // class.
        return waitForScreenOtherThan(startup.getClass());
    }

    protected Activity build(Class<? extends Activity> cls, Intent intent) {
        // setup drives the activity through create, start, resume and visible before it is
        // recorded.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(screen.get(), screen);
        // Order matters: the last unfinished entry counts as the front screen.
        activities.add(screen.get());
        return screen.get();
    }

    /** Presses the back key on the screen. */
    protected void back(Activity screen) {
        // Runs the main looper after the back press so the finish takes effect, then destroys what
        // closed.
        screen.onBackPressed();
        idle();
        destroyClosed();
    }

    /** The user leaves the screen, as with the home key, and comes back to it. */
    protected void leaveAndReturn(Activity screen) {
        // Works only for activities made by build, since others have no controller; pause through
        // resume stands for leaving and coming back.
        controllers.get(screen).pause().stop().restart().resume();
        idle();
    }

    /** The screens that closed go on to destroyed, as on a device. */
    protected void destroyClosed() {
        for (ActivityController<? extends Activity> c : controllers.values()) {
            // Only finished screens that are not yet destroyed are taken down, so a second call
            // leaves them alone.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Lets callbacks posted by the destroys run.
        idle();
    }

    /** Follows started activities until the front one is not of the given class. */
    protected Activity waitForScreenOtherThan(Class<?> cls) {
        // follow is called on each round, so screens started meanwhile are built before the check.
        waitFor(() -> follow().getClass() != cls);
        return front();
    }

    /** Waits until an activity of the given class is in front and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitForScreen(Class<T> cls) {
        waitFor(() -> cls.isInstance(follow()));
        // The cast holds because the wait ended only when the front was an instance of cls.
        return (T) front();
    }

    /** Builds each activity that was started since the last call; returns the front one. */
    protected Activity follow() {
        Intent next;
        // Takes every started activity intent from the queue; intents without a component are
        // consumed and dropped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = activityClass(next);
            if (cls != null) {
                build(cls, next);
            }
        }
        // Started services are handed to startService in the order the app asked for them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(next);
        }
        return front();
    }

    /** Starts a service the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected void startService(Intent intent) {
        try {
            // The component name picks the class; an implicit intent here would fail on the null
            // component.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // A running service of the same class gets the new command, as on a device, so the
            // MessageService bound in freshInstall receives it.
            for (ServiceController<?> started : services) {
                if (cls.isInstance(started.get())) {
                    // The start id grows with the number of tracked services, e.g. 2 when only the
                    // bound MessageService exists.
                    started.withIntent(intent).startCommand(0, services.size() + 1);
                    return;
                }
            }
            // With no running instance, a new service is created, started and tracked.
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Activity front() {
        // Scans from the newest built activity for one that is not finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        // When every screen is finishing, the newest one is returned; with none built this throws.
        return activities.get(activities.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        // Implicit intents, such as ones handled by the system, have no class to build.
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and lets background threads (HTTP, timers) work until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        // Gives any condition 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            // Fails the test once the deadline has passed while the condition still does not hold.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs 100 ms of looper time, then sleeps 20 ms so HTTP and timer threads
            // can answer.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the condition holds lets callbacks posted in the meantime run before
        // the test reads state.
        idle();
    }

    protected static void idle() {
        // Moves the main looper's clock 100 ms and runs what became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits a moment for replies that the test can't name a condition for. */
    protected static void settle() {
        // Ten rounds give about one second of looper time and 0.3 seconds of real sleep.
        for (int i = 0; i < 10; i++) {
            idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A missing view fails with its id instead of a null pointer.
        assertTrue("no view " + id, v != null);
        v.performClick();
        idle();
    }

    /**
     * Sets the text directly, with no key events, so the screen sees only the final text.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing exactly that text, or its nearest clickable parent. */
    protected static void clickText(Activity activity, String label) {
        // The search is depth-first in child order, so the first exact match wins.
        View v = withText(activity.getWindow().getDecorView(), label);
        assertTrue("no view " + label, v != null);
        // Climbs until a view has a click listener; if none has, it reaches the root and clicks
        // that.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    protected static View withText(View v, String text) {
        // Exact match only, unlike contains, which also accepts a substring.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    protected static PopupWindow latestPopup() {
        // The latest popup window of the whole application, not of one activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", popup != null);
        return popup;
    }

    /** A request straight to the server, as another client would send it. */
    protected static String post(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            // Keys go as they are and values are URL-encoded; an odd argument count fails at the
            // missing value.
            for (int i = 0; i < keyValues.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            // No cookie is sent, so the request runs without a session.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                // Reads the whole reply as UTF-8; an error status throws and is wrapped below.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the view or one of its descendants shows the text. */
    protected static boolean contains(View v, String text) {
        // Matches a substring in this view or any descendant.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs the peer in through the app's login screen, from the app's start. */
    protected MainActivity loginApp(Peer p) {
        // Assumes no saved login, so the start ends on the login screen.
        startApp();
        return logIn(waitForScreen(LoginActivity.class), p);
    }

    /** Logs the peer in on the login screen. */
    protected MainActivity logIn(LoginActivity login, Peer p) {
        type(login, R.id.mobile_text, p.mobile);
        type(login, R.id.pwd_text, p.password);
        // Advances the looper one second so the click guard no longer treats the login tap as too
        // soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app's click guard
        click(login, R.id.btn_login);
        // Waits for the main screen that a successful login opens.
        return waitForScreen(MainActivity.class);
    }

    /** Another client of the server with its own session. */
    protected static final class Peer {
        /**
         * Shared by all peers, so numbers from one run differ.
         */
        private static final Random RANDOM = new Random();
        /**
         * 10000000 plus a value below 89999999 always gives eight digits, e.g. 0 yields
         * 13910000000.
         */
        final String mobile = "139" + (10000000 + RANDOM.nextInt(89999999));
        final String password = "secret1";
        /**
         * Holds only the name and value of the last cookie the server set.
         */
        String cookie;
        String nick;
        String userNumber;
        int id;

        static Peer register(String nick) {
            // Sex "1" by default.
            return register(nick, "1");
        }

        /** Sex "1" is male, "2" female. */
        static Peer register(String nick, String sex) {
            Peer p = new Peer();
            p.nick = nick;
            // Requests a code, checks it with the server's record of the last SMS to that number,
            // then registers.
            p.call("account/getCaptcha2", "mobile", p.mobile, "type", "0");
            p.call("account/checkCaptcha2", "mobile", p.mobile, "type", "0",
                    "captcha", server.lastSmsCode(p.mobile));
            JSONObject me = p.call("account/register", "mobile", p.mobile, "password", p.password,
                    "nickName", nick, "sex", sex, "birth", "1990-05-06");
            // optInt gives 0 if the reply has no userId.
            p.id = me.optInt("userId");
            p.userNumber = me.optString("userNumber");
            return p;
        }

        JSONObject self() {
            // The peer's own profile as the server reports it.
            return call("user/psnDetailV21", "userId", "" + id);
        }

        /** The friend row for that user, or null. */
        JSONObject friend(int userId) {
            // Scans the friend list in order and returns the first row with the user id.
            JSONArray rows = call("user/getFrdList").optJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.optJSONObject(i).optInt("userId") == userId) {
                    return rows.optJSONObject(i);
                }
            }
            return null;
        }

        JSONObject call(String path, String... kv) {
            StringBuilder body = new StringBuilder();
            try {
                for (int i = 0; i < kv.length; i += 2) {
                    // Same form encoding as post, but sent through send so the peer's cookie and
                    // the code check apply.
                    body.append(body.length() > 0 ? "&" : "").append(kv[i]).append('=')
                            .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
                }
                return send(path, "application/x-www-form-urlencoded",
                        body.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** A multipart request carrying a small PNG as "image". */
        JSONObject upload(String path, String... kv) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The boundary must not occur in the part data; the fields and the small PNG do
                // not contain it.
                String b = "----peer";
                for (int i = 0; i < kv.length; i += 2) {
                    // One form-data part per key and value pair.
                    out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n"
                            + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(png());
                // The closing boundary ends with two dashes after the image bytes.
                out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
                return send(path, "multipart/form-data; boundary=" + b, out.toByteArray());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private JSONObject send(String path, String type, byte[] body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", type);
            // Sends the session cookie from earlier calls, so each peer stays logged in as itself.
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            // Closing the output sends the request before the headers are read.
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) {
                // Keeps only the part before the first semicolon, e.g. "sid=abc; Path=/" becomes
                // "sid=abc", and replaces any earlier cookie.
                cookie = set.split(";")[0];
            }
            try (InputStream in = c.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Every call must return code 0; the failure message carries the path and the
                // whole reply.
                assertEquals(path + " " + reply, 0, reply.getInt("code"));
                return reply;
            }
        }
    }

    protected static byte[] png() {
        // A blank 4 by 4 image; PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
