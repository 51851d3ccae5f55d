package com.lorvetec.pjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.MemberJobsTest.Peer;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostCommentPublishActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostsActivity;

import org.junit.Test;

/** Jobs of the post screens (B1, B6-B8 so far): list, detail, like, comment. */
public class PostJobsTest extends AppTestBase {

    @Test
    public void b1_browsePostList() {
        Peer author = Peer.register("作者甲");
        publish(author, "拼房", 121.4737, 31.2304);
        MainActivity main = loginApp(Peer.register("读者乙"));
        click(main, R.id.btnPinHotel);
        PjdPostsActivity posts = waitForScreen(PjdPostsActivity.class);
        View row = rowWith(posts, "作者甲");
        assertTrue(contains(row, "拼房"));
        assertTrue(contains(row, "人民大道1号"));
    }

    @Test
    public void b6_viewPostDetail() {
        Peer author = Peer.register("作者甲");
        long id = publish(author, "出差", 121.4737, 31.2304);
        author.call("shared/comment", "sharedId", "" + id, "comments", "好地方");
        PjdPostActivity detail = openDetail(loginApp(Peer.register("读者乙")), "作者甲");
        rowWith(detail, "好地方");
        ((ListView) detail.findViewById(R.id.lvItems)).setSelection(0);
        rowWith(detail, "出差");
    }

    @Test
    public void b7_likePost() {
        Peer author = Peer.register("作者甲");
        long id = publish(author, "出差", 121.4737, 31.2304);
        Peer reader = Peer.register("读者乙");
        PjdPostActivity detail = openDetail(loginApp(reader), "作者甲");
        click(detail, R.id.btnPraise);
        waitFor(() -> author.call("shared/getGoods", "sharedId", "" + id).optInt("totalCount") == 1);
        click(detail, R.id.rbPraise);
        rowWith(detail, "读者乙");
    }

    @Test
    public void b8_commentOnPost() {
        Peer author = Peer.register("作者甲");
        long other = publish(author, "旅行", 121.4737, 31.2304);
        long id = publish(author, "出差", 121.4737, 31.2304);
        Peer reader = Peer.register("读者乙");
        PjdPostActivity detail = openDetail(loginApp(reader), "出差");
        // another post opened last in the session must not take the comment
        reader.call("hotel/getRlsInfoV2", "sharedId", "" + other);
        detail.onCommentPublishBtnClick(null);
        PjdPostCommentPublishActivity publish = waitForScreen(PjdPostCommentPublishActivity.class);
        type(publish, R.id.comment, "一起吧");
        publish.onSendBtnClick(null);
        shadowOf(detail).receiveResult(publish.getIntent(),
                shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        rowWith(detail, "一起吧");
        assertEquals(1, author.call("shared/getComments", "sharedId", "" + id).optInt("totalCount"));
        assertEquals(0, author.call("shared/getComments", "sharedId", "" + other).optInt("totalCount"));
    }

    private PjdPostActivity openDetail(MainActivity main, String text) {
        click(main, R.id.btnPinHotel);
        PjdPostsActivity posts = waitForScreen(PjdPostsActivity.class);
        View row = rowWith(posts, text);
        ListView lv = (ListView) row.getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        PjdPostActivity detail = waitForScreen(PjdPostActivity.class);
        settle();
        return detail;
    }

    static long publish(Peer p, String remark, double lon, double lat) {
        String date = java.time.LocalDate.now().plusDays(1).toString();
        return p.call("hotel/infoRlsV2", "cityId", "0", "remark", remark, "checkInDate", date, "days", "1",
                "cost", "200", "hotelAddress", "人民大道1号", "hotelLatitude", "" + lat, "hotelLongitude", "" + lon,
                "hotelName", "人民饭店", "sameSex", "0", "description", "一起拼").optLong("sharedId");
    }

    private MainActivity loginApp(Peer p) {
        startApp();
        LoginActivity login = waitForScreen(LoginActivity.class);
        type(login, R.id.mobile_text, p.mobile);
        type(login, R.id.pwd_text, p.password);
        click(login, R.id.btn_login);
        return waitForScreen(MainActivity.class);
    }

    /** Waits for a row of any list on the screen showing the text. */
    private static View rowWith(Activity activity, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            found[0] = rowIn(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    private static View rowIn(View v, String text) {
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (contains(lv.getChildAt(i), text)) {
                    return lv.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = rowIn(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static boolean contains(View v, String text) {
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
}
