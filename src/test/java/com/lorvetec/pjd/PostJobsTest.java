/*
 * End-to-end Robolectric tests drive the post, map, city, hotel and main screens as a user would,
 * while a `Peer` registered for each role acts on the server directly. Most tests seed posts
 * through the static `publish` helper, log a reader in, reach a screen with `openPosts`,
 * `openPublish` or `openDetail`, and then find rows by their text. `rowWith` polls until a
 * laid-out list row shows the text, while `rowOrNull` checks only once, for rows that must be
 * absent. Robolectric does not hand a finished child's result back on its own, so `returnTo` and
 * `pick` feed results to the parent by hand. Places added to the map search are cleared after
 * every test, so tests can run in any order.
 */
package com.lorvetec.pjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.cityselect.CitySelectActivity;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.android.location.LocationSelectByMapActivity;
import com.lorvetec.pjd.android.location.NearbyHotelSelectActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostCommentPublishActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostPublishActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostReportActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostsActivity;
import com.lorvetec.pjd.android.pjdpost.PostOverlayItem;
import com.lorvetec.pjd.android.pjdpost.ShakeActivity;
import com.lorvetec.pjd.android.widget.WebViewActivity;
import com.lorvetec.pjd.model.CityInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs of the post, map, city and hotel screens (B1-B16, F7-F9), then the rules they rest on. */
public class PostJobsTest extends AppTestBase {

    /** The places the map search knows are a test's own. */
    @After
    public void forgetPlaces() {
        // Runs after every test, so places added with `MKSearch.addPlace` in one test cannot
        // answer a map lookup in a later one.
        MKSearch.clearPlaces();
    }

    @Test
    public void b1_browsePostList() {
        // The row is expected to show the remark and also the fixed hotel address that `publish`
        // sends with every post.
        publish(Peer.register("作者甲"), "拼房", 121.4737, 31.2304);
        // A different peer reads the list, so the test checks that the post reaches other users
        // and not just its author.
        View row = rowWith(openPosts(Peer.register("读者乙")), "作者甲");
        assertTrue(contains(row, "拼房"));
        assertTrue(contains(row, "人民大道1号"));
    }

    @Test
    public void b2_browsePostsOnMap() {
        // The second post lies about 8.7 degrees of latitude north of the first, roughly 960 km,
        // far outside the map view around the first post.
        long id = publish(Peer.register("作者甲"), "拼房", 121.4800, 31.2350);
        long far = publish(Peer.register("作者丙"), "远方", 116.40, 39.91);
        PjdPostsActivity posts = openPosts(Peer.register("读者乙"));
        click(posts, R.id.map2listSwitch);
        MapView map = (MapView) posts.findViewById(R.id.mapView);
        ItemizedOverlay markers = (ItemizedOverlay) map.getOverlays().get(0);
        // Waiting for the near marker comes first; checking the far one before the markers load
        // would pass trivially, because both would still be null.
        waitFor(() -> marker(markers, id) != null);
        assertTrue(marker(markers, far) == null);
        // Converts the marker's geographic point to screen pixels so the tap below lands on it; a
        // `touch` with zero movement is a tap.
        Point at = map.getProjection().toPixels(marker(markers, id).getPoint(), null);
        touch(map, at.x, at.y, 0, 0);
        assertTrue(contains(posts.findViewById(R.id.pjdPostPane), "拼房"));
        click(posts, R.id.pjdPostPane);
        rowWith(waitForScreen(PjdPostActivity.class), "作者甲");
    }

    @Test
    public void b3_chooseCity() {
        // The two posts carry different `cityId` values, so choosing a city should keep only the
        // post whose id matches that city.
        publish(Peer.register("作者甲"), "拼房", 121.4737, 31.2304, 2);
        publish(Peer.register("作者丙"), "蓉城", 104.066, 30.572, 7);
        PjdPostsActivity posts = openPosts(Peer.register("读者乙"));
        rowWith(posts, "蓉城");
        click(posts, R.id.btnCitySelect);
        CitySelectActivity cities = waitForScreen(CitySelectActivity.class);
        ListView all = cities.findViewById(R.id.lvCities);
        // A `ListView` only has child views for rows on screen, and `rowWith` searches only those.
        // Selecting the matching position scrolls it into the 800-pixel window. The loop does not
        // break, so if a name matched twice the last match would be selected.
        for (int i = 0; i < all.getCount(); i++) { // scrolls down to the city
            if ("成都".equals(((CityInfo) all.getItemAtPosition(i)).getCityName())) {
                all.setSelection(i);
            }
        }
        clickRow(rowWith(cities, "成都"));
        returnTo(posts, cities);
        assertTrue(contains(rowWith(posts, "作者丙"), "成都"));
        // A single, immediate check is enough here, because `rowWith` just above laid out the
        // refreshed list.
        assertTrue(rowOrNull(posts, "作者甲") == null);
        assertEquals("成都", text(posts, R.id.btnCitySelect));
    }

    @Test
    public void b4_filterPosts() {
        // The second argument of `register` is passed per peer and separates the female and male
        // authors in the filter below. The two near posts lie about 36 m apart; the far one is
        // about 0.0563 degrees of longitude east, roughly 5.4 km at this latitude.
        publish(Peer.register("近女", "2"), "近处", 121.4737, 31.2304, 2);
        publish(Peer.register("远女", "2"), "远处", 121.53, 31.2304, 2);
        publish(Peer.register("近男", "1"), "近处", 121.4740, 31.2306, 2);
        PjdPostsActivity posts = openPosts(Peer.register("读者乙"));
        rowWith(posts, "远女");
        // The view passed in only anchors the popup; it is not what is being filtered.
        posts.onFilterBtnClick(posts.findViewById(R.id.btnCitySelect));
        View filter = latestPopup().getContentView();
        filter.findViewById(R.id.rdoFemale).performClick();
        filter.findViewById(R.id.btnCenterAddressSelect).performClick();
        // Picking a centre address opens a second popup, so `latestPopup` now returns that one,
        // while `filter` still refers to the first.
        latestPopup().getContentView().findViewById(R.id.btnUseCurrentLocation).performClick();
        filter.findViewById(R.id.rdoDistance1).performClick();
        filter.findViewById(R.id.btnOk).performClick();
        // Only the near female author should pass both choices; the near male author fails on sex
        // alone, because his post is as close as hers.
        assertTrue(contains(rowWith(posts, "近女"), "100米以内"));
        assertTrue(rowOrNull(posts, "远女") == null && rowOrNull(posts, "近男") == null);
    }

    @Test
    public void b5_shakeForNearbyPosts() {
        publish(Peer.register("作者甲"), "近处", 121.4737, 31.2304, 2);
        // The far post is 0.1263 degrees of longitude east, about 12 km, so a nearby search should
        // leave it out.
        publish(Peer.register("作者丙"), "远处", 121.60, 31.2304, 2);
        PjdPostsActivity posts = openPosts(Peer.register("读者乙"));
        SensorManager sensors = (SensorManager) posts.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager starts without an accelerometer, so one is added before the
        // shake screen asks for the default sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        posts.onShakeBtnClick(null);
        ShakeActivity shake = waitForScreen(ShakeActivity.class);
        leaveAndReturn(shake); // listening goes on after the screen was left and shown again
        // The reading (20, 0, 9.8) has a magnitude of about 22.3 m/s², more than twice the 9.8
        // that gravity alone gives.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {20, 0, 9.8f}).build());
        rowWith(shake, "作者甲");
        assertTrue(rowOrNull(shake, "作者丙") == null);
    }

    @Test
    public void b6_viewPostDetail() {
        Peer author = Peer.register("作者甲");
        long id = publish(author, "出差", 121.4737, 31.2304);
        // The comment is written straight to the server before the reader opens the post, so the
        // detail screen should load it on its first fetch.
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
        // Polls the server as the author, which confirms that the like was stored and is not just
        // shown on screen.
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
        returnTo(detail, publish);
        rowWith(detail, "一起吧");
        // The counts tie the comment to the post on screen and not to the other post fetched last
        // in the session.
        assertEquals(1, author.call("shared/getComments", "sharedId", "" + id).optInt("totalCount"));
        assertEquals(0, author.call("shared/getComments", "sharedId", "" + other).optInt("totalCount"));
    }

    @Test
    public void b9_collectPost() {
        publish(Peer.register("作者甲"), "出差", 121.4737, 31.2304);
        PjdPostActivity detail = openDetail(loginApp(Peer.register("读者乙")), "出差");
        // The collect checkbox sits inside the post's row in the detail list.
        CheckBox box = (CheckBox) rowWith(detail, "出差").findViewById(R.id.chkCollect);
        box.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isChecked());
        // The page-options popup should now offer to undo the collect, and clicking it should
        // clear the same checkbox.
        detail.onPageOptionsBtnClick(box);
        Button collect = (Button) latestPopup().getContentView().findViewById(R.id.btnCollect);
        assertEquals("取消收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(!box.isChecked());
    }

    @Test
    public void b10_reportPost() {
        long id = publish(Peer.register("作者甲"), "出差", 121.4737, 31.2304);
        PjdPostActivity detail = openDetail(loginApp(Peer.register("读者乙")), "出差");
        // The `btnPraise` view only anchors the popup.
        detail.onPageOptionsBtnClick(detail.findViewById(R.id.btnPraise));
        latestPopup().getContentView().findViewById(R.id.btnReport).performClick();
        PjdPostReportActivity report = waitForScreen(PjdPostReportActivity.class);
        assertTrue(text(report, R.id.reportTitle).contains("作者甲"));
        click(report, R.id.rbReport2);
        type(report, R.id.report, "虚假信息");
        report.onSubmitBtnClick(null);
        waitFor(report::isFinishing);
        assertEquals("举报的内容已提交，感谢您的支持", ShadowToast.getTextOfLatestToast());
        String line = server.postReports().get(0);
        // The trailing space after the id stops a report on post 1 from matching a line that
        // begins "post 12 ".
        assertTrue(line.startsWith("post " + id + " ") && line.endsWith("虚假信息"));
    }

    @Test
    public void b11_deleteOwnPost() {
        Peer author = Peer.register("作者甲");
        publish(author, "出差", 121.4737, 31.2304);
        PjdPostActivity detail = openDetail(loginApp(author), "出差");
        detail.onPageOptionsBtnClick(detail.findViewById(R.id.btnPraise));
        View options = latestPopup().getContentView();
        // An author viewing their own post is not offered a report option.
        assertEquals(View.GONE, options.findViewById(R.id.btnReport).getVisibility());
        options.findViewById(R.id.btnDelete).performClick();
        latestPopup().getContentView().findViewById(R.id.btnOk).performClick();
        waitFor(detail::isFinishing);
        // The detail screen is expected to finish with result code 102 after a delete, and the
        // author's own post list should then be empty.
        assertEquals(102, shadowOf(detail).getResultCode());
        assertEquals(0, author.call("personal/getSharedsV2").optJSONArray("rows").length());
    }

    @Test
    public void b12_publishPost() {
        Peer author = Peer.register("作者甲");
        PjdPostPublishActivity pub = openPublish(author);
        click(pub, R.id.btnPublish);
        // Publishing is first tried with nothing filled in, which shows the first check: a subject
        // is required.
        assertEquals("请选择主题", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.btnSubject);
        withText(latestPopup().getContentView(), "旅游度假").performClick();
        click(pub, R.id.btnCheckinAddressSelect);
        latestPopup().getContentView().findViewById(R.id.btnUseCurrentLocation).performClick();
        // One press of the plus button is expected to raise the stay from its starting value to
        // the 2 days asserted below.
        click(pub, R.id.btnCheckinDaysPlus);
        type(pub, R.id.edtAmount, "300");
        click(pub, R.id.btnAddPhoto);
        latestPopup().getContentView().findViewById(R.id.btnSelectByAlbum).performClick();
        pick(pub);
        waitFor(() -> ((ViewGroup) pub.findViewById(R.id.imageGallery)).getChildCount() == 1);
        click(pub, R.id.btnPublish);
        MainActivity main = waitForScreen(MainActivity.class);
        returnTo(main, pub);
        JSONObject mine = author.call("personal/getSharedsV2").optJSONArray("rows").optJSONObject(0);
        assertEquals("旅游度假", mine.optString("remark"));
        assertEquals(2, mine.optInt("days"));
        // The tolerance of 0.001 degrees (about 110 m) covers rounding of the current location
        // that the address button chose.
        assertEquals(31.2304, mine.optDouble("hotelLatitude"), 0.001);
        assertTrue(mine.optString("pictureNames").length() > 0);
        rowWith(main, "旅游度假");
    }

    @Test
    public void b13_pickNearbyHotelAndBook() {
        // This post gives the hotel name and address that the nearby-hotel list is expected to
        // show near the current location.
        publish(Peer.register("作者甲"), "出差", 121.4740, 31.2306, 2);
        PjdPostPublishActivity pub = openPublish(Peer.register("读者乙"));
        click(pub, R.id.btnCheckinAddressSelect);
        latestPopup().getContentView().findViewById(R.id.btnUseCurrentLocation).performClick();
        click(pub, R.id.btnHotelSelect);
        NearbyHotelSelectActivity hotels = waitForScreen(NearbyHotelSelectActivity.class);
        View row = rowWith(hotels, "人民饭店");
        row.findViewById(R.id.btnBooking).performClick();
        Intent web = shadowOf(hotels).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The booking link must carry the fixed `TypeID` value and a numeric `hotelid` query
        // parameter.
        assertTrue(web.getStringExtra("pjd_URL").matches(".*TypeID=637&hotelid=\\d+&.*"));
        row.findViewById(R.id.btnSelect).performClick();
        returnTo(pub, hotels);
        assertEquals("人民饭店", text(pub, R.id.edtHotelName));
        assertEquals("人民大道1号", text(pub, R.id.edtCheckinAddress));
    }

    @Test
    public void b14_pickLocationOnMap() {
        // The two numbers after each name are latitude and longitude times one million: 31230400
        // is 31.2304 and 121473700 is 121.4737, the coordinates `publish` uses.
        MKSearch.addPlace("人民广场", 31230400, 121473700, "上海市", "黄浦区", "人民大道200号");
        MKSearch.addPlace("世纪公园", 31230400, 121550000, "上海市", "浦东新区", "锦绣路1001号");
        PjdPostPublishActivity pub = openPublish(Peer.register("读者乙"));
        click(pub, R.id.btnCheckinAddressSelect);
        latestPopup().getContentView().findViewById(R.id.btnSelectByMap).performClick();
        LocationSelectByMapActivity picker = waitForScreen(LocationSelectByMapActivity.class);
        waitFor(() -> "人民大道200号".equals(text(picker, R.id.edtAddress)));
        // Dragging 1780 pixels to the left is expected to pan the map east, from the first place
        // toward the second at longitude 121.55.
        touch(picker.findViewById(R.id.mapView), 100, 100, -1780, 0);
        waitFor(() -> "锦绣路1001号".equals(text(picker, R.id.edtAddress)));
        // The city button shows the name "上海" even though the place was added with the city "上海市".
        assertEquals("上海", text(picker, R.id.btnCitySelect));
        click(picker, R.id.btnOk);
        returnTo(pub, picker);
        assertEquals("锦绣路1001号", text(pub, R.id.edtCheckinAddress));
    }

    @Test
    public void b15_myPublishedCollectedHistory() {
        Peer me = Peer.register("读者乙");
        publish(me, "自己的", 121.4737, 31.2304);
        publish(Peer.register("作者甲"), "别人的", 121.4737, 31.2304);
        MainActivity main = loginApp(me);
        PjdPostActivity detail = openDetail(main, "别人的");
        ((CheckBox) rowWith(detail, "别人的").findViewById(R.id.chkCollect)).performClick();
        back(detail);
        click(main, R.id.btnMenuMyPjd);
        rowWith(main, "自己的");
        click(main, R.id.btnMyCollection);
        assertTrue(contains(rowWith(main, "作者甲"), "别人的"));
        click(main, R.id.btnMyHistory);
        View[] row = new View[1];
        // A one-element array lets the lambda store the row it found; the wait goes on until that
        // row has its `commentCount` view.
        waitFor(() -> (row[0] = rowWith(main, "别人的")).findViewById(R.id.commentCount) != null);
        clickRow(row[0]);
        PjdPostActivity history = waitForScreen(PjdPostActivity.class);
        // A post opened from the history list shows no bottom button group.
        assertEquals(View.GONE, history.findViewById(R.id.bottomBtnGroup).getVisibility());
    }

    @Test
    public void b16_photoPagerSaveAndDelete() {
        PjdPostPublishActivity pub = openPublish(Peer.register("作者甲"));
        click(pub, R.id.btnAddPhoto);
        latestPopup().getContentView().findViewById(R.id.btnSelectByAlbum).performClick();
        pick(pub);
        ViewGroup gallery = (ViewGroup) pub.findViewById(R.id.imageGallery);
        waitFor(() -> gallery.getChildCount() == 1);
        gallery.getChildAt(0).performClick();
        ImagePagerActivity pager = waitForScreen(ImagePagerActivity.class);
        pager.onSaveBtnClick(null);
        // `String.valueOf` turns a missing toast text into "null" instead of throwing, so the wait
        // keeps polling.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到 "));
        // "已保存到 " is five characters (four characters plus a space), so `substring(5)` leaves just
        // the saved file's path.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(5)).length() > 0);
        click(pager, R.id.btnDelete);
        returnTo(pub, pager);
        assertEquals(0, gallery.getChildCount());
    }

    @Test
    public void f7_bookHotel() {
        click(loginApp(Peer.register("读者乙")), R.id.btnHotelBooking);
        WebViewActivity web = waitForScreen(WebViewActivity.class);
        assertTrue(web.getIntent().getStringExtra("pjd_URL").startsWith("http://u.ctrip.com/union/CtripRedirect.aspx?TypeID=636"));
        assertEquals("酒店预订", web.getIntent().getStringExtra("pjd_TITLE"));
        // the booking page asks for the location: nothing is granted before the user answers
        List<Boolean> answers = new ArrayList<>();
        // The lambda stands in for the geolocation callback and records each `allow` answer it is
        // given.
        shadowOf((WebView) web.findViewById(R.id.webView)).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("http://u.ctrip.com/", (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        // The denial is delivered by a dialog button, and `idle` lets any posted work run before
        // the recorded answer is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList(false), answers);
    }

    @Test
    public void f8_openBannerAd() {
        server.addIndexAd("sale.png", png(), "http://example.com/sale");
        MainActivity main = loginApp(Peer.register("读者乙"));
        ViewPager ads = (ViewPager) main.findViewById(R.id.adPager);
        // Moving to the last page and idling lays out the pages that carry ads.
        ads.setCurrentItem(ads.getAdapter().getCount() - 1);
        idle();
        List<String> opened = new ArrayList<>();
        // Each click is followed by taking the next started intent, so one page's intent is not
        // mistaken for another's; clicks that start nothing, or start a different screen, are
        // skipped.
        for (int i = 0; i < ads.getChildCount(); i++) {
            ads.getChildAt(i).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            if (web != null && web.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                opened.add(web.getStringExtra("pjd_URL"));
            }
        }
        assertTrue(opened.contains("http://example.com/sale"));
    }

    @Test
    public void f9_switchMainTabs() {
        Peer me = Peer.register("读者乙");
        publish(me, "自己的", 121.4737, 31.2304);
        MainActivity main = loginApp(me);
        ViewPager pages = (ViewPager) main.findViewById(R.id.pager);
        click(main, R.id.btnMenuMyPjd);
        assertEquals(1, pages.getCurrentItem());
        rowWith(main, "自己的");
        click(main, R.id.btnMenuPersonalCenter);
        assertEquals(3, pages.getCurrentItem());
        click(main, R.id.btnMenuIndex);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void b5_loadMoreAfterAShakeFetchesTheNextPage() {
        // Eleven posts at one spot are one more than the first page of 10, so a second page
        // exists.
        for (int i = 1; i <= 11; i++) {
            publish(Peer.register("第" + i + "位"), "近处", 121.4737, 31.2304, 2);
        }
        PjdPostsActivity posts = openPosts(Peer.register("读者乙"));
        SensorManager sensors = (SensorManager) posts.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        posts.onShakeBtnClick(null);
        ShakeActivity shake = waitForScreen(ShakeActivity.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {20, 0, 9.8f}).build());
        ListView lv = (ListView) rowWith(shake, "第11位").getParent();
        // The load-more button is expected to show once the first page holds 10 items and more
        // remain.
        waitFor(() -> shake.findViewById(R.id.loadMoreButton).getVisibility() == View.VISIBLE);
        assertEquals(10, items(lv));
        click(shake, R.id.loadMoreButton);
        waitFor(() -> items(lv) > 10);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void listPagesByStartCotEndCotOnTheFirstPageSnapshot() {
        Peer[] authors = {Peer.register("作者甲"), Peer.register("作者丙"), Peer.register("作者丁")};
        for (int i = 1; i <= 11; i++) {
            // The authors rotate by `i % 3`, so post 11 goes to `authors[2]`, "作者丁", which is
            // checked at the end.
            publish(authors[i % 3], "帖" + i, 121.4737, 31.2304);
        }
        Peer reader = Peer.register("读者乙");
        // An `endCot` of 1000 fetches the whole list at once, giving the total used to size the
        // second page.
        int all = reader.call("main/spellHotelListV2", "endCot", "1000").optJSONArray("rows").length();
        PjdPostsActivity posts = openPosts(reader);
        ListView lv = (ListView) rowWith(posts, "帖11").getParent();
        assertEquals(10, items(lv));
        // This post is added after the first page was fetched; it must not appear in the second
        // page.
        publish(authors[0], "新帖", 121.4737, 31.2304);
        click(posts, R.id.loadMoreButton);
        // Two pages hold at most 20 items; with fewer posts in all, everything shows.
        waitFor(() -> items(lv) == Math.min(all, 20));
        assertEquals(all > 20, posts.findViewById(R.id.loadMoreButton).getVisibility() == View.VISIBLE);
        // "帖11" must still show its first author, and "新帖" must be absent, so paging follows the
        // list as first fetched rather than a fresh one.
        assertTrue(contains(rowWith(posts, "帖11"), "作者丁") && rowOrNull(posts, "新帖") == null);
    }

    @Test
    public void mapLoadsThePostsInViewAndMoreAfterAPan() {
        MKSearch.addPlace("人民广场", 31230400, 121473700, "上海市", "黄浦区", "人民大道200号");
        long near = publish(Peer.register("作者甲"), "近处", 121.4737, 31.2304);
        // The east post is 0.02 degrees of longitude away, about 1.9 km, outside the first view
        // but inside it after a pan.
        long east = publish(Peer.register("作者丙"), "东边", 121.4937, 31.2304);
        PjdPostsActivity posts = openPosts(Peer.register("读者乙"));
        click(posts, R.id.map2listSwitch);
        MapView map = (MapView) posts.findViewById(R.id.mapView);
        ItemizedOverlay markers = (ItemizedOverlay) map.getOverlays().get(0);
        waitFor(() -> marker(markers, near) != null);
        // Lets pending loads finish, so the east marker's absence is not just a fetch still in
        // flight.
        settle();
        assertTrue(marker(markers, east) == null);
        // A 500-pixel drag to the left is expected to bring the east post into view while keeping
        // the near one.
        touch(map, 100, 100, -500, 0);
        waitFor(() -> marker(markers, east) != null && marker(markers, near) != null);
    }

    @Test
    public void filterKeepsItsChoicesUntilReset() {
        publish(Peer.register("作者女", "2"), "近处", 121.4737, 31.2304);
        publish(Peer.register("作者男", "1"), "近处", 121.4737, 31.2304);
        PjdPostsActivity posts = openPosts(Peer.register("读者乙"));
        rowWith(posts, "作者女");
        posts.onFilterBtnClick(posts.findViewById(R.id.btnCitySelect));
        // Only the sex choice is made here; no centre address is picked.
        latestPopup().getContentView().findViewById(R.id.rdoMale).performClick();
        latestPopup().getContentView().findViewById(R.id.btnOk).performClick();
        waitFor(() -> rowOrNull(posts, "作者女") == null);
        posts.onFilterBtnClick(posts.findViewById(R.id.btnCitySelect));
        View filter = latestPopup().getContentView();
        assertTrue(((CompoundButton) filter.findViewById(R.id.rdoMale)).isChecked());
        // With no centre address picked, the distance choices are expected to be disabled.
        assertTrue(!filter.findViewById(R.id.rdoDistance1).isEnabled());
        // Resetting should put the sex choice back to "unknown", and confirming should show the
        // female author again.
        filter.findViewById(R.id.btnDefault).performClick();
        assertTrue(((CompoundButton) filter.findViewById(R.id.rdoSexUnknown)).isChecked());
        filter.findViewById(R.id.btnOk).performClick();
        rowWith(posts, "作者女");
    }

    @Test
    public void publishNeedsSubjectAddressPhotoAndADailyQuota() {
        Peer author = Peer.register("作者甲");
        PjdPostPublishActivity pub = openPublish(author);
        click(pub, R.id.btnSubject);
        // The "其他" subject is enough to get past the subject check, so the next missing field is
        // reported.
        withText(latestPopup().getContentView(), "其他").performClick();
        click(pub, R.id.btnPublish);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.btnCheckinAddressSelect);
        latestPopup().getContentView().findViewById(R.id.btnUseCurrentLocation).performClick();
        click(pub, R.id.btnPublish);
        assertEquals("至少要上传一张图片", ShadowToast.getTextOfLatestToast());
        // Neither attempt above published anything, so after the loop the author has exactly five
        // posts today.
        back(pub);
        // Five posts fill the daily quota, and the sixth attempt is refused with the quota toast.
        for (int i = 0; i < 5; i++) {
            publish(author, "帖" + i, 121.4737, 31.2304);
        }
        click(waitForScreen(MainActivity.class), R.id.btnPublishPjd);
        waitFor(() -> "每天最多发布5个帖子，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapPickRefusesAPointOutsideKnownCities() {
        PjdPostPublishActivity pub = openPublish(Peer.register("读者乙"));
        click(pub, R.id.btnCheckinAddressSelect);
        latestPopup().getContentView().findViewById(R.id.btnSelectByMap).performClick();
        LocationSelectByMapActivity picker = waitForScreen(LocationSelectByMapActivity.class);
        // A 20000-pixel downward drag moves the map far from any known place, so no address can be
        // found.
        touch(picker.findViewById(R.id.mapView), 100, 100, 0, 20000);
        waitFor(() -> "无法获取指定点的地址".equals(text(picker, R.id.edtAddress)));
        click(picker, R.id.btnOk);
        assertEquals("请选择国内地址", ShadowToast.getTextOfLatestToast());
        // The picker stays open after the refused confirm, so the user can choose again.
        assertTrue(!picker.isFinishing());
    }

    // ---- rules the jobs rest on ----

    private PjdPostActivity openDetail(MainActivity main, String text) {
        // Opens the post list from the main screen and then the first row showing `text`.
        click(main, R.id.btnPinHotel);
        clickRow(rowWith(waitForScreen(PjdPostsActivity.class), text));
        PjdPostActivity detail = waitForScreen(PjdPostActivity.class);
        // Lets the detail screen finish its fetches before a test acts on it.
        settle();
        return detail;
    }

    static long publish(Peer p, String remark, double lon, double lat) {
        // A `cityId` of 0 is sent when a test does not care about the city.
        return publish(p, remark, lon, lat, 0);
    }

    static long publish(Peer p, String remark, double lon, double lat, int cityId) {
        // The check-in date is tomorrow, computed from the current clock on each call.
        String date = java.time.LocalDate.now().plusDays(1).toString();
        // Longitude is passed before latitude but each is sent under its own field. `optLong`
        // returns 0 if the reply has no `sharedId`.
        return p.call("hotel/infoRlsV2", "cityId", "" + cityId, "remark", remark, "checkInDate", date, "days", "1",
                "cost", "200", "hotelAddress", "人民大道1号", "hotelLatitude", "" + lat, "hotelLongitude", "" + lon,
                "hotelName", "人民饭店", "sameSex", "0", "description", "一起拼").optLong("sharedId");
    }

    private PjdPostsActivity openPosts(Peer reader) {
        clickText(loginApp(reader), "找拼房");
        return waitForScreen(PjdPostsActivity.class);
    }

    private PjdPostPublishActivity openPublish(Peer p) {
        click(loginApp(p), R.id.btnPublishPjd);
        return waitForScreen(PjdPostPublishActivity.class);
    }

    /** A finger down at (x, y), moved by (dx, dy) and lifted: a tap when nothing moves, else a drag. */
    private static void touch(View v, int x, int y, int dx, int dy) {
        // The events are stamped 50 ms apart after the current uptime.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Integer halving gives the midpoint: a `dx` of -1780 moves -890 first. With zero movement
        // all points coincide, which makes a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Items of a list, headers and footers left out. */
    private static int items(ListView lv) {
        // The cast holds only when the list has header or footer views; it then counts only the
        // wrapped adapter's data rows.
        return ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The marker of that post, or null. */
    private static OverlayItem marker(ItemizedOverlay markers, long id) {
        for (OverlayItem item : markers.getAllItem()) {
            // Every item on the overlay is assumed to be a `PostOverlayItem`; any other kind would
            // fail the cast.
            if (((PostOverlayItem) item).pjdPost.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /** Hands the finished child's result to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // Waiting for the child to finish first ensures its result code and data are final.
        waitFor(child::isFinishing);
        // The child's own starting intent is passed as the request, so Robolectric can find the
        // request code the parent used.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    private static void clickRow(View row) {
        ListView lv = (ListView) row.getParent();
        // Uses the row's current position in the list, so the same row must still be laid out.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        idle();
    }

    private static View rowOrNull(Activity activity, String text) {
        // Checks once and does not lay out the view, so it relies on an earlier `rowWith` having
        // laid out the screen.
        return rowIn(activity.getWindow().getDecorView(), text);
    }

    /** Answers the gallery pick the activity started with a small PNG file. */
    private static void pick(Activity activity) {
        // Takes the last intent the activity started for a result, which must be the gallery pick.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        try {
            File file = File.createTempFile("pick", ".png");
            Files.write(file.toPath(), png());
            // The picked image is returned as a `file:` URI in the result's data with `RESULT_OK`.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Waits for a row of any list on the screen showing the text. */
    private static View rowWith(Activity activity, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            View root = activity.getWindow().getDecorView();
            // Measuring and laying out at 480 by 800 on each poll makes lists create child rows
            // for newly loaded data; only rows within these 800 pixels exist.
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
            // Inside a list, only the direct rows are tested and the whole row is returned; the
            // search does not descend into lists nested in a row.
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (contains(lv.getChildAt(i), text)) {
                    return lv.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            // The search is depth-first in child order, so the first matching row found wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = rowIn(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
