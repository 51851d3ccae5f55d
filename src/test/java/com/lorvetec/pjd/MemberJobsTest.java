/*
 * Exercises the member, friend, personal-centre and gold screens with accounts made on the test
 * server as Peer objects. Each test sets up server state through peer calls (friendships via
 * befriend, blocks, photos, locations), logs one peer into the app and walks to a screen through
 * helpers such as personalTab, openFriends and openFriend. It then checks what the screen shows
 * and what the server now holds. List helpers poll with rowWith, which lays a list out again until
 * a row with the wanted text appears. Location tests move the mock fix with ownSpot, and the
 * @After hook resets it.
 */
package com.lorvetec.pjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.gold.GoldCenterActivity;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.android.member.MemberPrivateAlbumActivity;
import com.lorvetec.pjd.android.member.RecommendStrangersActivity;
import com.lorvetec.pjd.android.personal.AddFriendActivity;
import com.lorvetec.pjd.android.personal.AddFriendsActivity;
import com.lorvetec.pjd.android.personal.AddMobileContactsActivity;
import com.lorvetec.pjd.android.personal.BlacklistsActivity;
import com.lorvetec.pjd.android.personal.FriendsActivity;
import com.lorvetec.pjd.android.personal.NewFriendsActivity;
import com.lorvetec.pjd.android.personal.PersonalActivity;
import com.lorvetec.pjd.android.personal.PersonalEditActivity;
import com.lorvetec.pjd.android.personal.PersonalPrivateAlbumActivity;
import com.lorvetec.pjd.android.settings.SettingsActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvetec.pjd.model.MemberBasicInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** Jobs C1-C14 and E1-E6: members, friends, personal centre and gold, with two users. */
public class MemberJobsTest extends AppTestBase {

    // ---- C: members and friends ----------------------------------------------------------------

    @Test
    public void c1_viewMemberProfile() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        // Profile fields are stored on the server first, so the member screen has values to show.
        b.call("personal/savePsnInfo", "userId", "" + b.id, "nickName", "阿乙", "sign", "你好世界", "sex", "1",
                "height", "175", "birth", "1990-01-02");
        befriend(a, b);
        MemberActivity member = openFriend(loginApp(a), "阿乙");
        assertEquals("阿乙", text(member, R.id.title));
        assertEquals("你好世界", text(member, R.id.sign));
        // Height gets a cm suffix, and the birth date 1990-01-02 is shown without zero padding as
        // 1990-1-2.
        assertEquals("175cm", text(member, R.id.height));
        assertEquals("1990-1-2", text(member, R.id.dateOfBirth));
    }

    @Test
    public void c2_setRemarkName() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        MemberActivity member = openFriend(loginApp(a), "阿乙");
        click(member, R.id.btnRemarkNameEdit);
        PopupWindow input = latestPopup();
        ((EditText) find(input.getContentView(), EditText.class)).setText("小乙");
        input.getContentView().findViewById(R.id.btnOk).performClick();
        // The title switches to the remark name once it is saved, and the server's friend record
        // then holds it as remarkName.
        waitFor(() -> "小乙".equals(text(member, R.id.title)));
        assertEquals("小乙", text(member, R.id.remarkName));
        assertEquals("小乙", a.friend(b.id).optString("remarkName"));
    }

    @Test
    public void c3_sendFriendRequest() throws Exception {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        // B is not a friend, so B's screen is reached by searching for B's user number.
        MemberActivity member = findByNumber(loginApp(a), b);
        click(member, R.id.btnOptions);
        latestPopup().getContentView().findViewById(R.id.btnAddFriend).performClick();
        // Lets the options popup close and the request popup open before it is taken as the latest
        // popup.
        idle();
        PopupWindow input = latestPopup();
        ((EditText) find(input.getContentView(), EditText.class)).setText("我是阿甲");
        input.getContentView().findViewById(R.id.btnOk).performClick();
        waitFor(() -> "已请求添加好友".equals(ShadowToast.getTextOfLatestToast()));
        // The newest of B's system messages is last; it must have type 2 and carry A's greeting in
        // its params.
        JSONArray msgs = b.call("news/getSysMsgList", "lastMsgId", "0").getJSONArray("rows");
        assertEquals(2, msgs.getJSONObject(msgs.length() - 1).getInt("type"));
        assertTrue(msgs.getJSONObject(msgs.length() - 1).getString("params").contains("我是阿甲"));
    }

    @Test
    public void c4_acceptFriendRequest() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        // B's request to A is made on the server before A logs in.
        b.call("hotel/inviteAsFriend", "goalUserId", "" + a.id, "authMsg", "加我");
        MainActivity main = loginApp(a);
        NewFriendsActivity list = openNewFriends(main);
        View row = rowWith(list, R.id.lvItems, "阿乙");
        TextView button = row.findViewById(R.id.btnApproveOrAdd);
        // A pending request row offers the accept button; after the tap the row's state label
        // changes, B's friend list on the server holds A, and A's friend list shows B.
        assertEquals("接受", button.getText().toString());
        button.performClick();
        waitFor(() -> "已添加".equals(((TextView) rowWith(list, R.id.lvItems, "阿乙")
                .findViewById(R.id.stateName)).getText().toString()));
        assertTrue(b.friend(a.id) != null);
        rowWith(openFriends(main), R.id.lvFriends, "阿乙");
    }

    @Test
    public void c5_deleteFriend() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        MemberActivity member = openFriend(loginApp(a), "阿乙");
        memberAction(member, R.id.btnDeleteFriend);
        // Deleting needs the confirm popup; afterwards the member screen closes and the server has
        // no friend record left.
        confirm();
        waitFor(() -> "已删除好友".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(member.isFinishing());
        assertEquals(null, a.friend(b.id));
    }

    @Test
    public void c6_blockUser() throws Exception {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        MainActivity main = loginApp(a);
        MemberActivity member = openFriend(main, "阿乙");
        memberAction(member, R.id.btnAddBlacklist);
        confirm();
        waitFor(() -> "已添加至黑名单，你将不再收到对方的消息".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray rows = a.call("personal/getBlackList").getJSONArray("rows");
        // The first row of A's block list on the server is B.
        assertEquals(b.id, rows.getJSONObject(0).getInt("userId"));
        // A blocked friend drops out of A's friend list.
        assertEquals(0, ((ListView) openFriends(main).findViewById(R.id.lvFriends)).getAdapter().getCount());
        Peer c = Peer.register("阿丙"); // another account on this phone has not blocked 阿乙
        befriend(c, b);
        personalTab(main, R.id.btnSettings);
        SettingsActivity settings = waitForScreen(SettingsActivity.class);
        // Logs A out through settings so C can log in on the same app.
        settings.onLogoutBtnClick(settings.findViewById(R.id.btnChangePwd));
        confirm();
        click(openFriend(logIn(waitForScreen(LoginActivity.class), c), "阿乙"), R.id.btnOptions);
        // On C's view of B the block option is still shown, so the block belongs to A's account
        // only.
        assertEquals(View.VISIBLE, latestPopup().getContentView().findViewById(R.id.btnAddBlacklist).getVisibility());
    }

    @Test
    public void c7_unblockUsers() throws Exception {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        // The block is set on the server before the app opens the list.
        a.call("hotel/putSbToBlack", "goalUserId", "" + b.id);
        MainActivity main = loginApp(a);
        personalTab(main, R.id.btnBlacklist);
        BlacklistsActivity list = waitForScreen(BlacklistsActivity.class);
        View row = rowWith(list, R.id.lvItems, "阿乙");
        click(list, R.id.btnDelete);
        // Delete with nothing ticked is refused at once, before any popup.
        assertEquals("请选择要删除的黑名单", ShadowToast.getTextOfLatestToast());
        ((CheckBox) find(row, CheckBox.class)).setChecked(true);
        click(list, R.id.btnDelete);
        // With one row ticked, the confirm text counts 1 entry.
        assertTrue(text(latestPopup().getContentView(), R.id.confirmText).contains("1 个黑名单"));
        confirm();
        waitFor(() -> ((ListView) list.findViewById(R.id.lvItems)).getCount() == 0);
        // The list empties and the server's block list is empty too.
        assertEquals(0, a.call("personal/getBlackList").getJSONArray("rows").length());
    }

    @Test
    public void c8_friendsList() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙"), c = Peer.register("阿丙");
        befriend(a, b);
        befriend(a, c);
        MainActivity main = loginApp(a);
        FriendsActivity friends = openFriends(main);
        rowWith(friends, R.id.lvFriends, "阿乙");
        rowWith(friends, R.id.lvFriends, "阿丙");
    }

    @Test
    public void c9_newFriendsList() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        b.call("hotel/inviteAsFriend", "goalUserId", "" + a.id, "authMsg", "加我");
        NewFriendsActivity list = openNewFriends(loginApp(a));
        ListView lv = list.findViewById(R.id.lvItems);
        View row = rowWith(list, R.id.lvItems, "阿乙");
        // The long press goes straight to the list's item long-click listener with the row's
        // position; the popup it opens has the delete button.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, lv.getPositionForView(row), 0);
        idle();
        latestPopup().getContentView().findViewById(R.id.btnDelete).performClick();
        idle();
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void c10_findByUserNumber() throws Exception {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        MemberActivity member = findByNumber(loginApp(a), b);
        assertEquals("阿乙", text(member, R.id.title));
    }

    @Test
    public void c11_findAmongPhoneContacts() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙"), c = Peer.register("阿丙");
        befriend(a, c);
        // The numbers come in different forms: B's with a +86 prefix and a space, C's bare, and a
        // landline that belongs to no member.
        Contacts.rows = new String[][] {{"乙的手机", "+86 " + b.mobile}, {"丙", c.mobile}, {"座机", "021-5555"}};
        // Registers the provider under the contacts authority so the app's contact query reaches
        // it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        AddFriendActivity add = openAddFriend(loginApp(a));
        clickText(add, "手机通讯录");
        AddMobileContactsActivity contacts = waitForScreen(AddMobileContactsActivity.class);
        rowWith(contacts, R.id.lvItems, "阿乙");
        settle();
        // Once all work has run, the list holds one row, B's; C, already a friend, and the
        // landline are not listed.
        assertEquals(1, ((ListView) contacts.findViewById(R.id.lvItems)).getAdapter().getCount());
    }

    @Test
    public void c12_peopleNearby() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        double[] fix = ownSpot();
        b.call("", "lon", "" + (fix[1] + 0.0003), "lat", "" + (fix[0] + 0.0008)); // about 100 m from the app's fix
        AddFriendActivity add = openAddFriend(loginApp(a));
        clickText(add, "附近的人");
        AddFriendsActivity near = waitForScreen(AddFriendsActivity.class);
        View row = rowWith(near, R.id.lvItems, "阿乙");
        // Only that the distance label is filled is checked, not its value.
        assertTrue(text(row, R.id.distance).length() > 0);
    }

    @Test
    public void c13_recommendedStrangersWithFilter() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙"), c = Peer.register("阿丙", "2");
        double[] fix = ownSpot(); // nearest first: b and c lead the list
        b.call("", "lon", "" + fix[1], "lat", "" + fix[0]);
        c.call("", "lon", "" + fix[1], "lat", "" + fix[0]);
        MainActivity main = loginApp(a);
        personalTab(main, R.id.btnRecommendStranger);
        RecommendStrangersActivity list = waitForScreen(RecommendStrangersActivity.class);
        rowWith(list, R.id.lvItems, "阿乙");
        rowWith(list, R.id.lvItems, "阿丙");
        clickText(list, "筛选");
        // Sets the female-only choice in the filter popup and confirms it; the list's first child
        // then shows the filter as its header text.
        View filter = latestPopup().getContentView();
        ((RadioButton) filter.findViewById(R.id.rdoFemale)).setChecked(true);
        filter.findViewById(R.id.btnOk).performClick();
        ListView lv = list.findViewById(R.id.lvItems);
        waitFor(() -> ((TextView) lv.getChildAt(0)).getText().toString().equals("过滤条件：只看女生"));
        rowWith(list, R.id.lvItems, "阿丙");
        // Items from the header count on are members, and each one must be female.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            assertTrue(((MemberBasicInfo) lv.getAdapter().getItem(i)).isFemale());
        }
    }

    @Test
    public void c14_viewMemberAlbum() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        befriend(a, b);
        // Three public photos at positions 1, 3 and 4, one private photo, and a private album
        // limited to friends.
        b.upload("user/photoUploadV21", "isPublic", "true", "position", "1");
        b.upload("user/photoUploadV21", "isPublic", "true", "position", "3");
        b.upload("user/photoUploadV21", "isPublic", "true", "position", "4");
        b.upload("user/photoUploadV21", "isPublic", "false");
        b.call("user/setPhotoPermission", "photoPermission", "friend");
        MemberActivity member = openFriend(loginApp(a), "阿乙");
        click(member, R.id.image2); // the pager opens on the tapped photo, past an empty slot
        ImagePagerActivity pager = waitForScreen(ImagePagerActivity.class);
        // Only the three public photos go to the pager.
        assertEquals(3, pager.getIntent().getStringArrayExtra("pjd_IMAGES").length);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        pager.finish();
        click(member, R.id.imagePrivate);
        MemberPrivateAlbumActivity album = waitForScreen(MemberPrivateAlbumActivity.class);
        assertEquals("阿乙", text(album, R.id.title));
    }

    /**
     * Puts the app's location fix at a spot of this test's own, away from the members that other
     * tests left on the shared server at the default fix; returns {lat, lng}.
     */
    private static double[] ownSpot() {
        // Latitude falls between 22 and 32 and longitude between 100 and 115. The pair is passed
        // in that order to the mock location, while peer calls send fix[1] as lon and fix[0] as
        // lat.
        double[] fix = {22 + new Random().nextDouble() * 10, 100 + new Random().nextDouble() * 15};
        LocationClient.setMockLocation(fix[0], fix[1]);
        return fix;
    }

    @After
    public void resetLocation() {
        // Clears the mock fix so each test starts from the default one.
        LocationClient.resetMockLocation();
    }

    // ---- E: personal centre ----------------------------------------------------------------------

    @Test
    public void e1_viewMyProfile() {
        Peer a = Peer.register("阿甲");
        a.call("personal/savePsnInfo", "userId", "" + a.id, "nickName", "阿甲", "sign", "我的签名", "sex", "1",
                "birth", "1991-03-04");
        PersonalActivity me = openPersonal(loginApp(a));
        assertEquals("阿甲", text(me, R.id.nickName));
        assertEquals("我的签名", text(me, R.id.sign));
    }

    @Test
    public void e2_editMyProfile() throws Exception {
        Peer a = Peer.register("阿甲");
        a.call("personal/savePsnInfo", "userId", "" + a.id, "nickName", "阿甲", "sex", "1", "birth", "1991-03-04");
        PersonalActivity me = openPersonal(loginApp(a));
        clickText(me, "编辑");
        PersonalEditActivity edit = waitForScreen(PersonalEditActivity.class);
        // Waits until the stored nickname shows, so the form has loaded before a field is changed.
        waitFor(() -> "阿甲".equals(text(edit, R.id.edtNickName)));
        type(edit, R.id.edtSign, "新的签名");
        click(edit, R.id.btnSave);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's own record of A now holds the new sign.
        assertEquals("新的签名", a.self().getString("sign"));
    }

    @Test
    public void e3_changeAvatar() {
        Peer a = Peer.register("阿甲");
        PersonalActivity me = openPersonal(loginApp(a));
        click(me, R.id.avatar);
        latestPopup().getContentView().findViewById(R.id.btnSelectByAlbum).performClick();
        pick(me);
        // After the gallery pick the app asks for a crop with the standard crop action; the test
        // answers with a bitmap in the data extra, and the server's avatar field then fills in.
        Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        waitFor(() -> a.self().optString("avatar").length() > 0);
    }

    @Test
    public void e4_addPublicPhoto() {
        Peer a = Peer.register("阿甲");
        PersonalActivity me = openPersonal(loginApp(a));
        // At the start, no view on the screen shows the add-photo text.
        assertEquals(null, withText(me.getWindow().getDecorView(), "添加照片"));
        addPhoto(me, R.id.imageBig);
        waitFor(() -> a.self().optJSONArray("userPhotos").optString(1).length() > 0);
        String first = a.self().optJSONArray("userPhotos").optString(1);
        addPhoto(me, R.id.image1);
        waitFor(() -> a.self().optJSONArray("userPhotos").optString(2).length() > 0);
        // The first photo lands at index 1 of userPhotos and the second at index 2, while index 1
        // keeps the first, so adding does not replace an existing photo.
        assertEquals(first, a.self().optJSONArray("userPhotos").optString(1));
    }

    /** Taps an empty album slot and picks a photo from the gallery. */
    private static void addPhoto(PersonalActivity me, int slot) {
        click(me, slot);
        latestPopup().getContentView().findViewById(R.id.btnSelectByAlbum).performClick();
        pick(me);
    }

    @Test
    public void e5_privateAlbumPrivacy() throws Exception {
        Peer a = Peer.register("阿甲");
        PersonalActivity me = openPersonal(loginApp(a));
        click(me, R.id.imagePrivate);
        PersonalPrivateAlbumActivity album = waitForScreen(PersonalPrivateAlbumActivity.class);
        // The privacy label starts at visible to all; choosing self-only in the popup updates the
        // label and stores private as photoPermission.
        assertEquals("隐私：本相册所有用户可见", text(album, R.id.albumPrivacy));
        click(album, R.id.albumPrivacy);
        withText(latestPopup().getContentView(), "仅自己可见").performClick();
        waitFor(() -> "隐私：本相册仅自己可见".equals(text(album, R.id.albumPrivacy)));
        assertEquals("private", a.self().getString("photoPermission"));
    }

    @Test
    public void e6_goldCentreSignIn() throws Exception {
        Peer a = Peer.register("阿甲");
        MainActivity main = loginApp(a);
        personalTab(main, R.id.btnGold);
        GoldCenterActivity gold = waitForScreen(GoldCenterActivity.class);
        // Waits for the page content to show before reading it.
        waitFor(() -> gold.findViewById(R.id.pageContent).getVisibility() == View.VISIBLE);
        assertEquals("今天还未签到，签到可获得 5 金币", text(gold, R.id.nextSignInScoreInfo));
        click(gold, R.id.btnSignIn);
        waitFor(() -> !gold.findViewById(R.id.btnSignIn).isEnabled());
        assertEquals("签到获得 5 金币", text(gold, R.id.btnSignIn));
        assertEquals("5", text(gold, R.id.currentScore));
        // One sign-in on a fresh account gives 5 gold: the button is disabled and shows the amount
        // earned, and both the screen and the server's scoreSummary, called with autoSignIn false,
        // read 5.
        assertEquals(5, a.call("personal/scoreSummary", "autoSignIn", "false").getInt("currentScore"));
    }

    // ---- rules and error paths -------------------------------------------------------------------

    @Test
    public void searchAndListRules() {
        Peer a = Peer.register("阿甲");
        AddFriendActivity add = openAddFriend(loginApp(a));
        clickText(add, "搜索");
        // Searching with an empty field is refused at once.
        assertEquals("请输入用户号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.userNumber, "999999");
        clickText(add, "搜索");
        waitFor(() -> "没有找到该用户".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number leaves the add screen in front.
        assertTrue(front() == add);
        // Finishing the add screen brings back the friends screen below it.
        add.finish();
        // no friend requests yet
        clickText(waitForScreen(FriendsActivity.class), "新的朋友");
        NewFriendsActivity none = waitForScreen(NewFriendsActivity.class);
        // With no requests, the new-friends list shows a no-data view.
        assertTrue(withText(none.getWindow().getDecorView(), "没有数据") != null);
    }

    @Test
    public void profileRules() {
        Peer a = Peer.register("阿甲");
        PersonalActivity me = openPersonal(loginApp(a));
        clickText(me, "编辑");
        PersonalEditActivity edit = waitForScreen(PersonalEditActivity.class);
        waitFor(() -> "阿甲".equals(text(edit, R.id.edtNickName)));
        // A nickname of only spaces counts as missing; the toast shows at once and the server
        // keeps the old name.
        type(edit, R.id.edtNickName, "  ");
        click(edit, R.id.btnSave);
        assertEquals("昵称必须输入", ShadowToast.getTextOfLatestToast());
        assertEquals("阿甲", a.self().optString("nickName"));
    }

    @Test
    public void privateAlbumRules() {
        Peer a = Peer.register("阿甲"), b = Peer.register("阿乙");
        // B limits the private album to friends and A is not one, so the tap only shows a toast
        // and A stays on B's screen.
        b.call("user/setPhotoPermission", "photoPermission", "friend");
        MemberActivity member = findByNumber(loginApp(a), b);
        click(member, R.id.imagePrivate);
        waitFor(() -> "对方的私密相册仅好友可见".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(front() == member);
    }

    @Test
    public void goldAlreadySignedIn() {
        Peer a = Peer.register("阿甲");
        // Signs A in for today on the server before the app opens, so the centre shows day 1 done,
        // 10 gold for tomorrow, a disabled button and one entry in the list.
        a.call("personal/scoreSummary", "autoSignIn", "true");
        MainActivity main = loginApp(a);
        personalTab(main, R.id.btnGold);
        GoldCenterActivity gold = waitForScreen(GoldCenterActivity.class);
        waitFor(() -> gold.findViewById(R.id.pageContent).getVisibility() == View.VISIBLE);
        assertEquals("已连续签到 1 天，明天签到可获得 10 金币", text(gold, R.id.nextSignInScoreInfo));
        assertEquals("今天已签到", text(gold, R.id.btnSignIn));
        assertFalse(gold.findViewById(R.id.btnSignIn).isEnabled());
        assertEquals(1, ((ListView) gold.findViewById(R.id.lvItems)).getAdapter().getCount());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static String text(View root, int id) {
        // Takes any root view, such as a popup's content or a list row.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the app and logs in with the peer's mobile and password. */
    /** Answers the gallery pick the activity started with a small PNG file. */
    private static void pick(Activity activity) {
        // Answers the pending pick with the file URI of a fresh temp PNG; the activity's result
        // handler then reads it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        try {
            File file = File.createTempFile("pick", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png());
            }
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (java.io.IOException e) {
            // A failure to write the file is rethrown unchecked so the test fails there.
            throw new IllegalStateException(e);
        }
        idle();
    }

    private AddFriendActivity openAddFriend(MainActivity main) {
        clickText(openFriends(main), "添加");
        return waitForScreen(AddFriendActivity.class);
    }

    private void personalTab(MainActivity main, int button) {
        click(main, R.id.btnMenuPersonalCenter);
        // Switches to the personal-centre tab and waits until the wanted button exists before
        // tapping it.
        waitFor(() -> main.findViewById(button) != null);
        click(main, button);
    }

    private FriendsActivity openFriends(MainActivity main) {
        personalTab(main, R.id.btnFriend);
        return waitForScreen(FriendsActivity.class);
    }

    private PersonalActivity openPersonal(MainActivity main) {
        personalTab(main, R.id.personalInfo);
        return waitForScreen(PersonalActivity.class);
    }

    private MemberActivity openFriend(MainActivity main, String name) {
        FriendsActivity friends = openFriends(main);
        ListView lv = friends.findViewById(R.id.lvFriends);
        View row = rowWith(friends, R.id.lvFriends, name);
        // The tap goes through performItemClick with the row's position; the method then waits
        // until the member screen's title shows the name.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        MemberActivity member = waitForScreen(MemberActivity.class);
        waitFor(() -> name.equals(text(member, R.id.title)));
        return member;
    }

    /** Waits until the friend request has arrived (the message tab's badge), then opens the list. */
    private NewFriendsActivity openNewFriends(MainActivity main) {
        waitFor(() -> main.findViewById(R.id.newMsgCount).getVisibility() == View.VISIBLE);
        FriendsActivity friends = openFriends(main);
        clickText(friends, "新的朋友");
        return waitForScreen(NewFriendsActivity.class);
    }

    private MemberActivity findByNumber(MainActivity main, Peer p) {
        AddFriendActivity add = openAddFriend(main);
        type(add, R.id.userNumber, p.userNumber);
        clickText(add, "搜索");
        MemberActivity member = waitForScreen(MemberActivity.class);
        // Waits for the found member's nickname in the title, so callers get a loaded screen.
        waitFor(() -> p.nick.equals(text(member, R.id.title)));
        return member;
    }

    private void memberAction(MemberActivity member, int button) {
        click(member, R.id.btnOptions);
        latestPopup().getContentView().findViewById(button).performClick();
        idle();
    }

    /** Presses OK on the confirm popup in front. */
    private static void confirm() {
        latestPopup().getContentView().findViewById(R.id.btnOk).performClick();
        idle();
    }

    /** Waits for a list row showing the text and returns it. */
    private static View rowWith(Activity activity, int listId, String text) {
        View list = activity.findViewById(listId);
        // A pull-to-refresh wrapper is unwrapped to the ListView inside it.
        ListView lv = list instanceof PullToRefreshListView
                ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        // A one-element array, so the lambda can hand the row back.
        View[] found = new View[1];
        waitFor(() -> {
            // Only rows that exist as child views are searched, which is why a miss lays the list
            // out again.
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (contains(lv.getChildAt(i), text)) {
                    found[0] = lv.getChildAt(i);
                    return true;
                }
            }
            // Measures and lays out at exactly 480 by 800 so the list builds child views for newly
            // loaded rows before the next poll.
            lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            lv.layout(0, 0, 480, 800);
            return false;
        });
        return found[0];
    }

    private static View find(View v, Class<?> cls) {
        // Depth-first in child order: v itself if it matches, else the first matching descendant,
        // else null.
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The phone's contacts: a display name and a number per row. */
    public static final class Contacts extends ContentProvider {
        /**
         * Empty by default, which gives a cursor with no rows; tests set it before building the
         * provider.
         */
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1"});
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Writes are ignored: type and insert give null, delete and update report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Two peers become friends on the server. */
    private static void befriend(Peer a, Peer b) {
        // A invites B with an empty message and B agrees, both on the server, so the friendship
        // exists before the app starts.
        a.call("hotel/inviteAsFriend", "goalUserId", "" + b.id, "authMsg", "");
        b.call("hotel/agreeAsFriend", "goalUserId", "" + a.id);
    }
}
