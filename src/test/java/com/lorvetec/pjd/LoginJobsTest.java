/*
 * Drives the app's login and account screens under Robolectric against a test server, with one
 * test per job plus a few tests of validation rules. Most tests first register a fresh member
 * through the server's HTTP API with registeredMobile. They then walk the screens with typed text
 * and taps, and check the outcome by calling the server directly, for example with canLogIn.
 * Screens pass results to each other through returnResult, which feeds a finished activity's
 * result back to the screen that opened it. Taps go through pause first, and the @After hook
 * clears the static session.
 */
package com.lorvetec.pjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.login.ForgotPasswordActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.android.login.MobileRegistryActivity;
import com.lorvetec.pjd.android.login.PublicCompleteActivity;
import com.lorvetec.pjd.android.login.PublicMobileBindActivity;
import com.lorvetec.pjd.android.login.VerifyCaptchaActivity;
import com.lorvetec.pjd.android.personal.ChangePwdActivity;
import com.lorvetec.pjd.android.personal.PersonalEditActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostsActivity;
import com.lorvetec.pjd.android.settings.AccountBindActivity;
import com.lorvetec.pjd.android.settings.SettingsActivity;
import com.lorvetec.pjd.android.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;


/** Jobs A3-A13: log in, guest, register, reset password, platform sign-in, mobile, password, SMS, links, log out, exit. */
public class LoginJobsTest extends AppTestBase {
    /**
     * Counter behind every generated mobile number and Weibo id. It is seeded from the clock, so
     * numbers differ between runs against the same server. It is atomic, so each increment returns
     * a value of its own.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** Each test starts logged out: the app keeps its session in static state across tests. */
    @After
    public void logOutAfterTest() {
        // Without this, a session left by one test would carry into the next, and loginScreen
        // could land past the login screen.
        AppManager.getInstance().clearSession();
    }

    private static String newMobile() {
        // Builds an 11-digit number: 139 followed by the counter modulo 100000000, zero-padded to
        // eight digits. For example, a counter of 123457 gives 13900123457. The modulo keeps the
        // tail at eight digits even if the counter grows past that range.
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** A member made on the server as another client would register it. */
    private static String registeredMobile(String password) {
        String mobile = newMobile();
        // Asks the server for a code of type 0 for this number, so that server.lastSmsCode can
        // return it for the register call that follows.
        post("account/getCaptcha2", "mobile", mobile, "type", "0");
        // The nickname ends with the last four digits of the number, so 13900123457 gives a suffix
        // of 3457 and the name varies with the number.
        String reply = post("account/register", "mobile", mobile, "captcha", server.lastSmsCode(mobile),
                "password", password, "nickName", "测试" + mobile.substring(7), "sex", "1");
        // Any reply without code 0 fails the test at once, with the server's reply as the failure
        // message.
        assertTrue(reply, reply.contains("\"code\":0"));
        return mobile;
    }

    private static boolean canLogIn(String mobile, String password) {
        // Checks the credentials on the server rather than in the app, so the result does not
        // depend on the app's session or screens.
        return post("account/login", "mobile", mobile, "password", password).contains("\"code\":0");
    }

    /** Waits out the app's double-tap guard (500 ms on the app clock) before a tap. */
    private static void pause() {
        // Only the main looper's clock moves, not real time; 600 ms clears the 500 ms guard with
        // 100 ms to spare, and tasks that fall due in that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void tap(Activity activity, int id) {
        pause();
        click(activity, id);
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands a finished screen's result back to the screen that opened it. */
    private static void returnResult(Activity caller, Activity finished) {
        ShadowActivity s = shadowOf(finished);
        // receiveResult matches the request by the finished activity's own intent, so the caller's
        // onActivityResult gets the code and data the finished screen set; idle then runs whatever
        // that handler posted.
        shadowOf(caller).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    private LoginActivity loginScreen() {
        return (LoginActivity) startApp();
    }

    private MainActivity logIn(String mobile, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.mobile_text, mobile);
        type(login, R.id.pwd_text, password);
        tap(login, R.id.btn_login);
        // Returns only once the main screen is in front, so reaching it is itself the check that
        // login worked.
        return waitForScreen(MainActivity.class);
    }

    /** Fills the SMS screen as the user does: number, send, the code that arrived, OK; waits for it to close. */
    private static void verify(VerifyCaptchaActivity captcha, String mobile) {
        type(captcha, R.id.edtMobile, mobile);
        pause();
        // The handlers are called directly with their own buttons; PublicMobileBindActivity is
        // passed to this method too, so it shares these handlers.
        captcha.onSendCaptchaBtnClick(captcha.findViewById(R.id.btnSendCaptcha));
        // Waits until the code pane shows before typing into it.
        waitFor(() -> captcha.findViewById(R.id.captchaPane).getVisibility() == View.VISIBLE);
        // The code is the one the test server recorded for this number, as a phone would have
        // received it.
        type(captcha, R.id.edtCaptcha, server.lastSmsCode(mobile));
        pause();
        captcha.onOkBtnClick(captcha.findViewById(R.id.btnOk));
        waitFor(captcha::isFinishing);
    }

    private SettingsActivity settingsAfterLogIn(String mobile, String password) {
        MainActivity main = logIn(mobile, password);
        // Settings is opened straight by intent from the main screen, not through a menu.
        main.startActivity(new Intent(main, SettingsActivity.class));
        return waitForScreen(SettingsActivity.class);
    }

    private static void confirmPopup() {
        // Takes the most recent popup the application shadow recorded, so this must run right
        // after the step that showed the confirm popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pause();
        popup.getContentView().findViewById(R.id.btnOk).performClick();
        idle();
    }

    // ---- one test per job ------------------------------------------------------------------

    @Test
    public void a3_logInWithMobileAndPassword() {
        String mobile = registeredMobile("pw123");
        // logIn fails unless the main screen appears, so no further assertion is needed.
        logIn(mobile, "pw123");
    }

    @Test
    public void a4_browsePostsAsGuest() {
        LoginActivity login = loginScreen();
        tap(login, R.id.btnGuest);
        // Guest browsing needs no account; reaching the posts screen is the whole check.
        waitForScreen(PjdPostsActivity.class);
    }

    @Test
    public void a5_registerWithMobile() {
        LoginActivity login = loginScreen();
        tap(login, R.id.btn_register);
        VerifyCaptchaActivity captcha = waitForScreen(VerifyCaptchaActivity.class);
        String mobile = newMobile();
        verify(captcha, mobile);
        // Hands the verified number back to the login screen, which then opens the registration
        // form.
        returnResult(login, captcha);

        MobileRegistryActivity form = waitForScreen(MobileRegistryActivity.class);
        // Passes an 80 by 80 blank bitmap to the form's bitmap callback before the form is filled
        // and submitted.
        form.onBitmapReady(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        type(form, R.id.edtNickName, "小明");
        type(form, R.id.edtPwd, "secret1");
        type(form, R.id.edtPwd2, "secret1");
        pause();
        form.onOkBtnClick(null);
        waitForScreen(PersonalEditActivity.class);
        // Profile editing opens after OK, and the server login then shows that the new password
        // was stored.
        assertTrue(canLogIn(mobile, "secret1"));
    }

    @Test
    public void a6_resetForgottenPassword() {
        String mobile = registeredMobile("old111");
        LoginActivity login = loginScreen();
        tap(login, R.id.btn_fgtpwd);
        VerifyCaptchaActivity captcha = waitForScreen(VerifyCaptchaActivity.class);
        verify(captcha, mobile);
        returnResult(login, captcha);

        ForgotPasswordActivity reset = waitForScreen(ForgotPasswordActivity.class);
        type(reset, R.id.edtPwd, "new222");
        type(reset, R.id.edtPwd2, "new222");
        pause();
        reset.onOkBtnClick(null);
        waitFor(reset::isFinishing);
        // The login screen receives the reset screen's result and fills its mobile field with the
        // reset number.
        returnResult(login, reset);
        assertEquals(mobile, text(login, R.id.mobile_text));
        assertTrue(canLogIn(mobile, "new222"));
    }

    @Test
    public void a7_signInWithQq() {
        LoginActivity login = loginScreen();
        pause();
        clickText(login, "QQ登录");
        // The sign-in starts an authorisation activity for result; the test takes that request and
        // answers it with the extras the app reads.
        Intent auth = shadowOf(login).getNextStartedActivityForResult().intent;
        String openId = "qq" + newMobile();
        shadowOf(login).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra("openid", openId)
                .putExtra("access_token", "tok").putExtra("expires_in", "7776000")
                .putExtra("nickname", "企鹅").putExtra("gender", "女"));
        // not linked yet: the mobile bind screen; skipping it registers the account from the QQ profile
        PublicMobileBindActivity bind = waitForScreen(PublicMobileBindActivity.class);
        pause();
        bind.onSkipButtonClick(null);
        returnResult(login, bind);
        waitForScreen(PublicCompleteActivity.class);
        // Across these tests pubLogin is called with type 2 for QQ openids, 1 for Weibo uids and 3
        // for WeChat openids; here the new account carries the QQ nickname.
        assertTrue(post("account/pubLogin", "type", "2", "openId", openId).contains("\"nickName\":\"企鹅\""));
    }

    @Test
    public void a7_signInWithWeibo() {
        String mobile = registeredMobile("pw123");
        LoginActivity login = loginScreen();
        pause();
        clickText(login, "微博登录");
        Intent auth = shadowOf(login).getNextStartedActivityForResult().intent;
        // Weibo ids here lie above the int range, e.g. 5000000000 plus a counter of 123458 gives
        // 5000123458.
        String uid = String.valueOf(5000000000L + NEXT.incrementAndGet());
        shadowOf(login).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra("uid", uid)
                .putExtra("access_token", "tok").putExtra("expires_in", "3600"));
        // binding the mobile of an existing account links the Weibo account to it
        PublicMobileBindActivity bind = waitForScreen(PublicMobileBindActivity.class);
        // The bind screen takes the same verify steps as the SMS screen, using the number of the
        // account registered above.
        verify(bind, mobile);
        returnResult(login, bind);
        waitForScreen(MainActivity.class);
        assertTrue(post("account/pubLogin", "type", "1", "openId", uid).contains("\"mobile\":\"" + mobile + "\""));
    }

    @Test
    public void a7_signInWithWeixin() {
        LoginActivity login = loginScreen();
        pause();
        clickText(login, "微信登录");
        // The WeChat request is checked only by the action of the next activity the application
        // started.
        assertEquals("com.tencent.mm.sdk.action.REQUEST",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // the WeChat app replies through the app's entry activity
        String openId = "wx" + newMobile();
        // setup runs the entry activity through create, start and resume with these extras, which
        // carry an OK auth result of type SendAuth.TYPE and the openid.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("type", SendAuth.TYPE)
                .putExtra("errCode", BaseResp.ErrCode.ERR_OK).putExtra("openId", openId)
                .putExtra("code", "code1")).setup();
        PublicMobileBindActivity bind = waitForScreen(PublicMobileBindActivity.class);
        pause();
        bind.onSkipButtonClick(null);
        returnResult(login, bind);
        waitForScreen(PublicCompleteActivity.class);
        assertTrue(post("account/pubLogin", "type", "3", "openId", openId).contains("\"userId\""));
    }

    @Test
    public void a8_changeMobile() {
        String mobile = registeredMobile("pw123");
        SettingsActivity settings = settingsAfterLogIn(mobile, "pw123");
        // For an account that already has a number, the settings button offers to change it.
        assertEquals("更换手机号", text(settings, R.id.btnChangeMobile));
        tap(settings, R.id.btnChangeMobile);
        VerifyCaptchaActivity captcha = waitForScreen(VerifyCaptchaActivity.class);
        String newMobile = newMobile();
        verify(captcha, newMobile);
        returnResult(settings, captcha);
        assertEquals("手机号已更换", lastToast());
        // The new number logs in with the old password, so only the mobile changed.
        assertTrue(canLogIn(newMobile, "pw123"));
    }

    @Test
    public void a9_changePassword() {
        String mobile = registeredMobile("pw123");
        SettingsActivity settings = settingsAfterLogIn(mobile, "pw123");
        tap(settings, R.id.btnChangePwd);
        ChangePwdActivity change = waitForScreen(ChangePwdActivity.class);
        type(change, R.id.oldPassword, "pw123");
        type(change, R.id.newPassword, "pw456");
        type(change, R.id.newPassword2, "pw456");
        change.onSaveBtnClick(null);
        // Waits for the screen to close before reading the toast it left.
        waitFor(change::isFinishing);
        assertEquals("密码已修改", lastToast());
        assertTrue(canLogIn(mobile, "pw456"));
    }

    @Test
    public void a10_smsVerification() {
        LoginActivity login = loginScreen();
        tap(login, R.id.btn_register);
        VerifyCaptchaActivity captcha = waitForScreen(VerifyCaptchaActivity.class);
        String mobile = newMobile();
        verify(captcha, mobile);
        // verify only waits for the screen to finish; here the result it set is read from its
        // shadow instead of being handed back to login.
        Intent result = shadowOf(captcha).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(captcha).getResultCode());
        // The verified number travels back under the extra key pjd_MOBILE.
        assertEquals(mobile, result.getStringExtra("pjd_MOBILE"));
    }

    @Test
    public void a11_linkAndUnlinkQq() {
        String mobile = registeredMobile("pw123");
        SettingsActivity settings = settingsAfterLogIn(mobile, "pw123");
        settings.onAccountBindBtnClick(null);
        AccountBindActivity binds = waitForScreen(AccountBindActivity.class);
        ListView list = (ListView) binds.findViewById(R.id.lvItems);
        // The bind list is filled from the server; the test waits for all three rows, then
        // measures and lays out the list at 480 by 800 so rows can be built inside it.
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // The test treats position 1 as the QQ row. getView with no view to reuse builds a fresh
        // row each time.
        View qqRow = list.getAdapter().getView(1, null, list);
        pause();
        qqRow.findViewById(R.id.btnBind).performClick();
        Intent auth = shadowOf(binds).getNextStartedActivityForResult().intent;
        shadowOf(binds).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra("openid", "qqlink" + mobile)
                .putExtra("access_token", "tok").putExtra("expires_in", "7776000"));
        // The button text changes once the link is stored, and pubLogin with that openid then
        // returns the member's mobile.
        waitFor(() -> "解除绑定".equals(buttonText(list, 1)));
        assertTrue(post("account/pubLogin", "type", "2", "openId", "qqlink" + mobile).contains(mobile));

        pause();
        // Tapping the same button again asks to unlink, which needs the confirm popup.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnBind).performClick();
        confirmPopup();
        waitFor(() -> "绑定账号".equals(buttonText(list, 1)));
    }

    private static String buttonText(ListView list, int position) {
        // Builds the row at that position anew and reads its bind button, so each poll reads the
        // adapter's current data rather than a row view taken earlier.
        return ((android.widget.Button) list.getAdapter().getView(position, null, list).findViewById(R.id.btnBind))
                .getText().toString();
    }

    @Test
    public void a12_logOut() {
        String mobile = registeredMobile("pw123");
        SettingsActivity settings = settingsAfterLogIn(mobile, "pw123");
        pause();
        settings.onLogoutBtnClick(settings.findViewById(R.id.btnChangePwd));
        confirmPopup();
        // Logging out brings back the login screen and leaves settings finishing.
        waitForScreen(LoginActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void a13_exitWithBackTwice() throws InterruptedException {
        String mobile = registeredMobile("pw123");
        MainActivity main = logIn(mobile, "pw123");
        // The key press goes to onKeyDown directly; the first press only shows a toast and keeps
        // the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", lastToast());
        assertFalse(main.isFinishing());
        Thread.sleep(400); // the second press counts from 300 ms on
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the work the second press posted before checking that the screen is finishing.
        idle();
        assertTrue(main.isFinishing());
    }

    // ---- rules the jobs rest on --------------------------------------------------------------

    @Test
    public void loginRules_emptyFieldsAndWrongPassword() {
        String mobile = registeredMobile("pw123");
        LoginActivity login = loginScreen();
        // Empty fields are checked in order: mobile first, so the password message shows only once
        // a mobile is typed.
        type(login, R.id.mobile_text, "");
        type(login, R.id.pwd_text, "");
        tap(login, R.id.btn_login);
        // These checks happen on the device, so the toast can be read at once.
        assertEquals("请输入手机号!", lastToast());
        type(login, R.id.mobile_text, mobile);
        tap(login, R.id.btn_login);
        assertEquals("请输入密码!", lastToast());
        type(login, R.id.pwd_text, "wrong");
        tap(login, R.id.btn_login);
        // The wrong password is judged by the server, so the toast is awaited instead of read at
        // once.
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void captchaRules_emptyAndWrongCode() {
        LoginActivity login = loginScreen();
        tap(login, R.id.btn_register);
        VerifyCaptchaActivity captcha = waitForScreen(VerifyCaptchaActivity.class);
        String mobile = newMobile();
        type(captcha, R.id.edtMobile, mobile);
        pause();
        captcha.onSendCaptchaBtnClick(null);
        waitFor(() -> captcha.findViewById(R.id.captchaPane).getVisibility() == View.VISIBLE);
        pause();
        // OK with no code typed is refused on the device, so the toast is there right away.
        captcha.onOkBtnClick(null);
        assertEquals("请输入验证码", lastToast());
        String code = server.lastSmsCode(mobile);
        // Picks a code that must differ from the real one: 111111 if the server sent 000000, else
        // 000000.
        type(captcha, R.id.edtCaptcha, code.equals("000000") ? "111111" : "000000");
        pause();
        captcha.onOkBtnClick(null);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // A wrong code keeps the SMS screen open.
        assertFalse(captcha.isFinishing());
    }

    @Test
    public void platformRules_cancelledSignInSendsNothing() {
        LoginActivity login = loginScreen();
        tap(login, R.id.btnQq);
        Intent auth = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancelled result that carries no data.
        shadowOf(login).receiveResult(auth, Activity.RESULT_CANCELED, null);
        // Runs all pending work before checking which screen is in front.
        settle();
        // no account/pubLogin: it would have opened the mobile bind screen
        assertSame(login, follow());
    }

    @Test
    public void passwordRules_mismatchAndWrongOld() {
        String mobile = registeredMobile("pw123");
        SettingsActivity settings = settingsAfterLogIn(mobile, "pw123");
        tap(settings, R.id.btnChangePwd);
        ChangePwdActivity change = waitForScreen(ChangePwdActivity.class);
        type(change, R.id.oldPassword, "pw123");
        type(change, R.id.newPassword, "a1");
        type(change, R.id.newPassword2, "a2");
        change.onSaveBtnClick(null);
        // The mismatch is caught on the device before any call to the server.
        assertEquals("两次新密码输入不一致！", lastToast());
        type(change, R.id.oldPassword, "nope");
        // Both new fields read a1 again and only the old password is wrong, so this time the
        // server's check is the one that fails.
        type(change, R.id.newPassword2, "a1");
        change.onSaveBtnClick(null);
        waitFor(() -> "原密码错误".equals(lastToast()));
        // The original password still works, so neither failed save changed it.
        assertTrue(canLogIn(mobile, "pw123"));
    }
}
