/*
 * Robolectric tests that drive the app's chat, message-centre, system-message and
 * new-message-setting screens while a second registered peer acts directly against the server.
 * Each test registers peers, sets up server state through Peer.call (friendship, messages,
 * blacklisting), logs user a into MainActivity and then works the UI by clicks, typing and
 * synthetic touches. Results are checked both on screen and by polling the server, for example the
 * peer's pending messages through "m/g". The private helpers below poll list rows after a forced
 * layout pass, gather notification text and send raw form requests that carry a peer's session
 * cookie.
 */
package com.lorvetec.pjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.message.PrivateMsgActivity;
import com.lorvetec.pjd.android.message.SystemMsgActivity;
import com.lorvetec.pjd.android.personal.NewFriendsActivity;
import com.lorvetec.pjd.android.settings.NewMsgSwitchActivity;
import com.lorvetec.pjd.android.settings.SettingsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs D1-D7, F1 and F2: chat, system messages, the message centre and the new-message switches. */
public class MessageJobsTest extends AppTestBase {

    // ---- D: messages ---------------------------------------------------------------------------

    @Test
    public void d1_sendTextWithSmiley() {
        // Every chat test first has b send a message to a, which gives a a conversation row named
        // 阿乙 so openChat can find and open it.
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "在吗");
        PrivateMsgActivity chat = openChat(loginApp(a), "阿乙");

        type(chat, R.id.txtMessage, "你好");
        clickText(chat, "表情");
        // The emoticon pager's view tagged "0" is tapped. The only check on it is that the input
        // text grows past the two typed characters.
        View smiley = chat.findViewById(R.id.emoticonPager).findViewWithTag("0");
        smiley.performClick();
        String typed = text(chat, R.id.txtMessage);
        assertTrue(typed.length() > "你好".length());
        clickText(chat, "发送");

        List<JSONObject> got = waitForInbox(b, 1);
        // The peer must receive exactly the composed text, smiley included, as type 1, and the
        // input box must be cleared after sending.
        assertEquals(typed, got.get(0).optString("content"));
        assertEquals(1, got.get(0).optInt("type"));
        assertEquals("", text(chat, R.id.txtMessage));
    }

    @Test
    public void d2_sendImage() throws Exception {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "发张图");
        PrivateMsgActivity chat = openChat(loginApp(a), "阿乙");

        clickText(chat, "图片");
        clickText(chat, "相册");
        ShadowActivity shadow = shadowOf(chat);
        // Choosing 相册 must start a picker with ACTION_PICK for a result. The shadow then answers
        // it with RESULT_OK and a file Uri for the generated picture.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        List<JSONObject> got = waitForInbox(b, 1);
        // The picked file is a PNG, yet the delivered content is expected as type 2 with a name
        // ending in ".jpg".
        assertEquals(2, got.get(0).optInt("type"));
        assertTrue(got.get(0).optString("content").endsWith(".jpg"));
    }

    @Test
    public void d3_resendFailedMessage() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "在吗");
        PrivateMsgActivity chat = openChat(loginApp(a), "阿乙");

        // Blacklisting a on b's side makes the next send fail, so the row shows its failedImage
        // marker.
        b.call("hotel/putSbToBlack", "goalUserId", "" + a.id);
        type(chat, R.id.txtMessage, "收到吗");
        clickText(chat, "发送");
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.lvItems)).getRefreshableView();
        View failed = waitForVisible(list, R.id.failedImage);

        // b lifts the block before the retry, so a confirmed resend can be delivered.
        b.call("personal/delBlack", "strBakUserId", "" + a.id);
        failed.performClick();
        idle();
        // Cancelling the retry popup must send nothing, which the empty "m/g" result that follows
        // confirms.
        latestPopup().getContentView().findViewById(R.id.btnCancel).performClick();
        settle();
        assertEquals(0, b.call("m/g").optJSONArray("rows").length());
        failed.performClick();
        idle();
        latestPopup().getContentView().findViewById(R.id.btnOk).performClick();
        idle();

        List<JSONObject> got = waitForInbox(b, 1);
        assertEquals("收到吗", got.get(0).optString("content"));
        // After the confirmed resend, no row may still show the failure marker or a progress bar.
        waitFor(() -> !anyVisible(list, R.id.failedImage) && !anyVisible(list, R.id.progressBar));
        settle();
        // The rows collected by waitForInbox plus any that arrive later must total exactly one, so
        // the resend is delivered once and never twice.
        assertEquals(1, got.size() + b.call("m/g").optJSONArray("rows").length());
    }

    @Test
    public void d4_readConversationHistory() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        for (int i = 1; i <= 25; i++) {
            b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "第" + i + "条");
        }
        PrivateMsgActivity chat = openChat(loginApp(a), "阿乙");
        PullToRefreshListView ptr = chat.findViewById(R.id.lvItems);
        ListView list = ptr.getRefreshableView();
        // With 25 messages the first load shows the newest, 第25条, but not the older 第5条. Older
        // rows only appear after the pull-down.
        waitFor(() -> shows(list, "第25条"));
        assertFalse(shows(list, "第5条"));

        pullDown(ptr);
        waitFor(() -> shows(list, "第1条"));
        for (int i = 1; i <= 25; i++) {
            // shows matches whole TextView text, so 第1条 cannot be satisfied by the rows 第10条 to
            // 第19条.
            assertTrue("missing " + i, shows(list, "第" + i + "条"));
        }
    }

    @Test
    public void d5_receiveMessagesAndNotification() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        MainActivity main = loginApp(a);
        settle();

        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "晚上好");
        // The badge only turns visible once the incoming message is noticed. Waiting for it avoids
        // racing the delivery.
        waitFor(() -> main.findViewById(R.id.newMsgCount).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.newMsgCount));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The text must use the full-width colon, 阿乙：晚上好, exactly as the app formats it.
        waitFor(() -> notificationText(nm).contains("阿乙：晚上好"));
    }

    @Test
    public void d6_systemMessages() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        // A friend invitation from b is the source of the system-message entry in a's message
        // centre.
        b.call("hotel/inviteAsFriend", "goalUserId", "" + a.id, "authMsg", "交个朋友");
        MainActivity main = loginApp(a);
        click(main, R.id.btnMenuMsgCenter);
        ListView centre = main.findViewById(R.id.lvConversations);
        // This call only waits for the 系统消息 row to appear; the row returned is not used.
        rowWith(centre, "系统消息");
        View row = rowWith(centre, "请求加你为好友");
        centre.performItemClick(row, centre.getPositionForView(row), 0);

        SystemMsgActivity sys = waitForScreen(SystemMsgActivity.class);
        ListView list = sys.findViewById(R.id.lvItems);
        View request = rowWith(list, "阿乙 请求加你为好友");
        list.performItemClick(request, list.getPositionForView(request), 0);
        // Tapping the request opens NewFriendsActivity, which is closed at once so the test
        // returns to the system-message screen.
        waitForScreen(NewFriendsActivity.class).finish();

        clickText(sys, "清空");
        // 清空 must leave the system-message list adapter with no rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void d7_messageCentreTab() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "明天见");
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "不见不散");
        MainActivity main = loginApp(a);
        click(main, R.id.btnMenuMsgCenter);
        ListView centre = main.findViewById(R.id.lvConversations);
        // The conversation row shows the latest message, 不见不散, with an unread count of 2 for the
        // two sends.
        View row = rowWith(centre, "不见不散");
        assertEquals("阿乙", ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unreadCount)).getText().toString());

        centre.performItemClick(row, centre.getPositionForView(row), 0);
        PrivateMsgActivity chat = waitForScreen(PrivateMsgActivity.class);
        assertEquals("阿乙", text(chat, R.id.targetUserName));
        chat.finish();
        // Switching to the index tab and back to the message centre re-shows the list, after which
        // the unread badge must be GONE.
        click(main, R.id.btnMenuIndex);
        click(main, R.id.btnMenuMsgCenter);
        View again = rowWith(centre, "不见不散");
        assertEquals(View.GONE, again.findViewById(R.id.unreadCount).getVisibility());
    }

    // ---- F: new-message settings ---------------------------------------------------------------

    @Test
    public void f1_newMessageSwitches() {
        Peer a = Peer.register("阿甲");
        NewMsgSwitchActivity sw = openSwitches(loginApp(a));
        CompoundButton master = sw.findViewById(R.id.newMsgSwitch);
        View detail = sw.findViewById(R.id.newMsgSwitchDetailPane);
        CompoundButton sound = sw.findViewById(R.id.newMsgSoundSwitch);

        master.setChecked(true);
        sound.setChecked(true);
        assertEquals(View.VISIBLE, detail.getVisibility());
        // Turning the master switch off hides the detail pane. Turning it back on must leave the
        // sound switch unchecked, not restore the earlier choice.
        master.setChecked(false);
        assertEquals(View.GONE, detail.getVisibility());
        master.setChecked(true);
        assertFalse(sound.isChecked());
    }

    @Test
    public void f2_onlyReceiveOppositeSex() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        NewMsgSwitchActivity sw = openSwitches(loginApp(a));
        // raw is used here because the reply is needed whatever its code. Before the switch
        // changes, code 0 means b may chat with a.
        assertEquals(0, raw(b, "user/canChatWith", "userId", "" + a.id).optInt("code"));

        ((CompoundButton) sw.findViewById(R.id.onlyReceiveSameSexMsg)).setChecked(true);
        // The switch's effect is only seen on the server, so the test polls until b's check
        // returns a non-zero code.
        waitFor(() -> raw(b, "user/canChatWith", "userId", "" + a.id).optInt("code") != 0);
        assertTrue(((CompoundButton) sw.findViewById(R.id.onlyReceiveSameSexMsg)).isChecked());
    }

    // ---- rules the jobs rest on ----------------------------------------------------------------

    @Test
    public void chatRefusedByServerHidesSendPane() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        b.call("m/s", "toId", "" + a.id, "fromName", "阿乙", "content", "路过");
        // The blacklist is set after b's message, so the conversation exists but the server
        // refuses a's chat. The screen must then show the refusal row and hide the send pane.
        b.call("hotel/putSbToBlack", "goalUserId", "" + a.id);
        PrivateMsgActivity chat = openChat(loginApp(a), "阿乙");
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.lvItems)).getRefreshableView();
        rowWith(list, "对方拒绝接收你的消息");
        assertEquals(View.GONE, chat.findViewById(R.id.sendPane).getVisibility());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private PrivateMsgActivity openChat(MainActivity main, String name) {
        // The conversation is opened from the message-centre tab by tapping the row that shows the
        // peer's name. settle runs after the screen appears so its first load has time to finish.
        click(main, R.id.btnMenuMsgCenter);
        ListView centre = main.findViewById(R.id.lvConversations);
        View row = rowWith(centre, name);
        centre.performItemClick(row, centre.getPositionForView(row), 0);
        PrivateMsgActivity chat = waitForScreen(PrivateMsgActivity.class);
        settle();
        return chat;
    }

    /**
     * Navigates personal centre, then settings, then the 新消息提醒 entry. Each screen must appear
     * before the next click.
     */
    private NewMsgSwitchActivity openSwitches(MainActivity main) {
        click(main, R.id.btnMenuPersonalCenter);
        click(main, R.id.btnSettings);
        SettingsActivity settings = waitForScreen(SettingsActivity.class);
        clickText(settings, "新消息提醒");
        return waitForScreen(NewMsgSwitchActivity.class);
    }

    private static void befriend(Peer a, Peer b) {
        // The invite must come before the acceptance. The invite's auth message is left empty.
        a.call("hotel/inviteAsFriend", "goalUserId", "" + b.id, "authMsg", "");
        b.call("hotel/agreeAsFriend", "goalUserId", "" + a.id);
    }

    /** Waits until the peer's pending chat messages reach count and returns them. */
    private static List<JSONObject> waitForInbox(Peer p, int count) {
        // Rows from every poll are appended to the same list, so the count compared is the total
        // over all polls, not the size of one reply.
        List<JSONObject> got = new ArrayList<>();
        waitFor(() -> {
            JSONArray rows = p.call("m/g").optJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                got.add(rows.optJSONObject(i));
            }
            return got.size() >= count;
        });
        return got;
    }

    /** A request in the peer's session whose reply is returned whatever its code. */
    private static JSONObject raw(Peer p, String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            // kv holds key/value pairs in turn, so an odd count reads past the end. That error is
            // rethrown as IllegalStateException below. Values are URL-encoded as UTF-8, for
            // example "userId", "7" becomes userId=7.
            for (int i = 0; i < kv.length; i += 2) {
                body.append(body.length() > 0 ? "&" : "").append(kv[i]).append('=')
                        .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Sending the peer's cookie makes the request run in that peer's logged-in session.
            c.setRequestProperty("Cookie", p.cookie);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Checked and unchecked failures alike are wrapped, so callers, including lambdas
            // given to waitFor, need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static File picture() throws Exception {
        // A 40 by 30 PNG is written to a fresh temp file, and its Uri is handed to the app as the
        // picked image.
        File f = File.createTempFile("pick", ".png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static String notificationText(NotificationManager nm) {
        StringBuilder all = new StringBuilder();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Both the expanded text and the ticker of every posted notification are joined, one
            // per line, so a caller can search for a substring in either. A null EXTRA_TEXT is
            // appended as the word null.
            all.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            if (n.tickerText != null) {
                all.append(n.tickerText).append('\n');
            }
        }
        return all.toString();
    }

    /** Scrolls the list to its top and drags it down past the refresh threshold, as a finger would. */
    private static void pullDown(PullToRefreshListView ptr) {
        // The list is first scrolled to row 0 so the drag starts with the first row showing.
        ptr.getRefreshableView().setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. The finger goes down at y 10, moves in 40-pixel steps
        // from 40 to 1000 (25 moves), and lifts at 1000, so the drag covers 990 pixels.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1000; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        idle();
    }

    /**
     * Forces a measure and layout pass at exactly 480 by 4000 pixels, so the list creates child
     * views for every row that fits in that height. Rows beyond it are not children and cannot be
     * matched.
     */
    private static void layout(ListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
    }

    /** Waits for a list row showing the text and returns it. */
    private static View rowWith(ListView lv, String text) {
        // A lambda cannot assign a local variable, so a one-element array carries the match out of
        // the waitFor condition.
        View[] found = new View[1];
        waitFor(() -> {
            layout(lv);
            // Children are checked top to bottom, so the first matching row is returned. The list
            // is laid out again on each poll, so rows added since the last poll are seen.
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (contains(lv.getChildAt(i), text)) {
                    found[0] = lv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * A single check with no waiting. Unlike rowWith, which uses contains, a row only counts here
     * if one TextView's whole text equals the given string.
     */
    private static boolean shows(ListView lv, String text) {
        layout(lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (containsExactly(lv.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls until any row holds a VISIBLE view with the given id, then returns the first such
     * view. Rows where the id is absent or hidden are skipped.
     */
    private static View waitForVisible(ListView lv, int id) {
        View[] found = new View[1];
        waitFor(() -> {
            layout(lv);
            for (int i = 0; i < lv.getChildCount(); i++) {
                View v = lv.getChildAt(i).findViewById(id);
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * A single check with no waiting. It uses the same test as waitForVisible.
     */
    private static boolean anyVisible(ListView lv, int id) {
        layout(lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth-first through nested ViewGroups. It returns true on the first TextView whose
     * whole text equals the given string, so a partial match never counts.
     */
    private static boolean containsExactly(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsExactly(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
