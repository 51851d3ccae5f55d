/*
 * Asserts the rules the app's jobs rely on by calling its helpers, repositories and screens
 * directly and comparing exact results. The distance, map-range and date checks are plain calls on
 * static helpers. The post and repository checks first set the auto-login uid to "1" before they
 * touch the local database, and the message helper treats user 1 as the local user. The
 * deleted-post check registers two Peer accounts and deletes on the server a post the reader has
 * already fetched. It then logs the reader in through the real login screen and drives the detail
 * screen. The download check feeds hand-built Apache HTTP responses to FileResponseHandler and
 * reads the target file back.
 */
package com.lorvetec.pjd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.DistanceUtils;
import com.lorvetec.pjd.api.PostApi;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.TextFormatter;
import com.lorvetec.pjd.history.CityRepository;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.PostRepository;
import com.lorvetec.pjd.history.RecordCounter;
import com.lorvetec.pjd.history.RecordRepository;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MessageSlot;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.model2.SendState;
import com.lorvetec.pjd.net2.FileResponseHandler;

import android.content.Intent;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.home.MainActivity;
import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.android.pjdpost.PjdPostActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Rules the jobs rest on: dates from the server, distances and map ranges, the local database, a deleted post. */
public class RulesTest extends AppTestBase {

    @Test
    public void distanceAndMapRangeRules() {
        // one degree of latitude, and a step across the date line is short, not the way round
        assertEquals(111189.6, DistanceUtils.distance(116, 39, 116, 40), 0.1);
        // The two points are 0.2° of longitude apart across ±180°. At the equator that is 0.2 ×
        // 111189.6 m ≈ 22237.9 m, so the gap is taken the short way and not as 359.8°.
        assertEquals(22237.9, DistanceUtils.distance(179.9, 0, -179.9, 0), 0.1);
        // metres to degrees and back, at the equator and at 60 degrees north
        assertEquals(1000, DistanceUtils.distance(0, 0, 0, DistanceUtils.metersToLatitudeDegrees(1000)), 0.01);
        // GeoPoint takes latitude then longitude in millionths of a degree, so this point is 60° N
        // on the prime meridian. Since cos 60° = 0.5, a parallel there is half as long, so 1000 m
        // spans exactly twice the longitude degrees it spans at the equator.
        double lon60 = DistanceUtils.metersToLongitudeDegrees(new GeoPoint(60000000, 0), 1000);
        assertEquals(2 * DistanceUtils.metersToLongitudeDegrees(new GeoPoint(0, 0), 1000), lon60, 1e-9);
        assertEquals(1000, DistanceUtils.distance(0, 60, lon60, 60), 0.01);

        // Below 100 m the text is a fixed phrase rather than a number. From 100 m to under 1 km it
        // is metres, and 999 shows as 950米, so the value is not rounded up to a kilometre.
        assertEquals("100米以内", TextFormatter.formatDistance(99.9));
        assertEquals("100米 950米", TextFormatter.formatDistance(100) + " " + TextFormatter.formatDistance(999));
        // From 1000 m the text switches to kilometres with one decimal: 1000 gives 1.0千米 and 12345
        // gives 12.3千米.
        assertEquals("1.0千米", TextFormatter.formatDistance(1000));
        assertEquals("12.3千米", TextFormatter.formatDistance(12345));

        // a span in millionths splits half each side; the centre maps back to the same point
        GeoPoint p = new GeoPoint(39000000, 116000000);
        // The spans are latitude then longitude. 200000 millionths is 0.2°, so 39 ± 0.1 gives 38.9
        // to 39.1; 300000 is 0.3°, so 116 ± 0.15 gives 115.85 to 116.15.
        MapRange r = LocationHelper.toMapRange(p, 200000, 300000);
        assertEquals("latitude1=38.9,longitude1=115.85;latitude2=39.1,longitude2=116.15", r.toString());
        assertTrue(LocationHelper.samePoint(p, LocationHelper.toGeoPoint(r)));
        // a square of 2 km around a place: 2 km high, and 2 km wide at its latitude
        MapLocation here = new MapLocation();
        // copyPointTo turns the millionths into degrees on the MapLocation, as the centre checks
        // at 31.230416 and 121.473701 show.
        LocationHelper.copyPointTo(here, new GeoPoint(31230416, 121473701));
        MapRange square = LocationHelper.locationToRange(here, 2000);
        assertEquals(31.230416, square.getCenterLatitude(), 1e-6);
        assertEquals(121.473701, square.getCenterLongitude(), 1e-6);
        // Each side is measured with DistanceUtils.distance, first along the centre's meridian and
        // then along its parallel, allowing 0.2 m. So the longitude half-width must grow with
        // latitude, as checked at 60° above.
        assertEquals(2000, DistanceUtils.distance(121.473701, square.getLatitude1(), 121.473701, square.getLatitude2()), 0.2);
        assertEquals(2000, DistanceUtils.distance(square.getLongitude1(), 31.230416, square.getLongitude2(), 31.230416), 0.2);
        assertTrue(LocationHelper.locationMatches(here, LocationHelper.toGeoPoint(square)));
    }

    @Test
    public void dateParsingRules() throws Exception {
        // the server's three formats; another length is no date, a right length with bad text throws
        assertEquals("2014-03-05", DateUtils.formatDate(DateUtils.parseDate("2014-03-05")));
        assertEquals("2014-03-05", DateUtils.formatDate(DateUtils.parseDate("2014年03月05日")));
        assertEquals("2014-03-04 21:07:08", DateUtils.formatDateTime(DateUtils.parseDate("2014-03-04 21:07:08")));
        // The accepted forms are 10, 11 and 19 characters long. "2014/3/5" has 8, so it gives null
        // rather than an exception, while "2014-xx-05" has the right 10 and fails on its text.
        assertNull(DateUtils.parseDate("2014/3/5"));
        assertThrows(RuntimeException.class, () -> DateUtils.parseDate("2014-xx-05"));

        // a post's dates as the detail page reads them
        PjdPost post = PostApi.parsePost(new JSONObject("{\"rlsInfo\":{\"sharedId\":7,\"remark\":\"出差\","
                + "\"checkInDate\":\"2014-03-05\",\"publishTime\":\"2014-03-04 21:07:08\",\"cost\":-1,"
                + "\"hotelLongitude\":121.47,\"hotelLatitude\":31.23,\"folder\":\"f\",\"pictureNames\":\"a.jpg,b.jpg\"}}"));
        // parsePost reads the fields from the nested rlsInfo object and turns checkInDate and
        // publishTime into Dates.
        assertEquals("2014-03-05", DateUtils.formatDate(post.getCheckinDate()));
        assertEquals("2014-03-04 21:07:08", DateUtils.formatDateTime(post.getPublishTime()));
        // A cost of -1 from the server becomes a null cost, not the number -1.
        assertNull(post.getCost());

        // times shown in lists: same day, same year, another year
        Date now = DateUtils.parseDate("2014-03-05 18:00:00");
        // The reference time is 18:00 on 5 March 2014. The same day shows only the time, with no
        // leading zero on the hour. An earlier day of the same year shows month and day, even one
        // second before midnight. A day in an earlier year shows the full date.
        assertEquals("9:05", DateUtils.formatRelative(DateUtils.parseDate("2014-03-05 09:05:00"), now));
        assertEquals("3月4日", DateUtils.formatRelative(DateUtils.parseDate("2014-03-04 23:59:59"), now));
        assertEquals("2013-12-31", DateUtils.formatRelative(DateUtils.parseDate("2013-12-31 10:00:00"), now));
        // formatWithTime adds hour and minute to the month-and-day form.
        assertEquals("3月4日 9:05", DateUtils.formatWithTime(DateUtils.parseDate("2014-03-04 09:05:00"), now));
        // formatTimeAgo takes two millisecond times. 2 minutes is still "just now", 90 minutes
        // counts as 1 hour and 50 hours as 2 days, so partial units are dropped.
        assertEquals("刚刚", TextFormatter.formatTimeAgo(0, 2 * 60000));
        assertEquals("1小时前", TextFormatter.formatTimeAgo(0, 90 * 60000));
        assertEquals("2天前", TextFormatter.formatTimeAgo(0, 50 * 3600000L));
        // a check-in day before today is refused; later the same day is not before
        long day = 24 * 3600000L;
        // The boundary is 100 × 86,400,000 ms after the epoch. One millisecond before it counts as
        // an earlier day. Its first millisecond and 86,399,999 ms later count as the same day.
        assertTrue(DateUtils.isBeforeDay(new Date(100 * day - 1), new Date(100 * day)));
        assertFalse(DateUtils.isBeforeDay(new Date(100 * day), new Date(100 * day + day - 1)));

        // a collected post keeps its dates and images in the local user's database
        AppPrefs.setAutoLoginUid("1");
        PostRepository.savePost(post, true);
        assertTrue(PostRepository.isCollected(7L));
        PjdPost kept = PostRepository.loadPosts().get(0);
        assertEquals("2014-03-05", DateUtils.formatDate(kept.getCheckinDate()));
        assertEquals("出差", kept.getSubject());
        // pictureNames arrives as one comma-separated string and is kept as an array of two names.
        assertArrayEquals(new String[] {"a.jpg", "b.jpg"}, kept.getImages());
        PostRepository.savePost(post, false);
        assertFalse(PostRepository.isCollected(7L));
    }

    @Test
    public void repositoryRules() throws Exception {
        AppPrefs.setAutoLoginUid("1");
        // city list: recent picks newest first and without repeats, then hot cities, then all
        CityRepository.saveCity(new CityInfo(1, "北京", 0));
        // The pauses give each save a later clock time, so the newest-first order checked below
        // does not depend on two saves landing in the same millisecond.
        Thread.sleep(5);
        CityRepository.saveCity(new CityInfo(2, "上海", 0));
        Thread.sleep(5);
        CityRepository.saveCity(new CityInfo(1, "北京", 0));
        List<CityInfo> cities = CityRepository.loadCityList(0, true, true);
        // Recent and hot entries carry their section name where the first letter normally goes. 北京
        // was saved twice but appears once, and first because it was saved last. Then come 上海 and
        // four hot cities.
        assertEquals(Arrays.asList("历史:北京", "历史:上海", "热门:北京", "热门:上海", "热门:广州", "热门:深圳"),
                labels(cities.subList(0, 6)));
        // With both sections on, the list is the full city list plus those 6 entries.
        assertEquals(CityRepository.loadCityList(0, false, false).size() + 6, cities.size());
        // After saveCities with ids 7 and 8, the hot section starts with 成都 and 杭州 instead.
        CityRepository.saveCities(Arrays.asList(7, 8));
        assertEquals(Arrays.asList("热门:成都", "热门:杭州"), labels(CityRepository.loadCityList(0, false, true).subList(0, 2)));
        // A query in Latin letters finds cities by their spelling, so "jing" returns both 北京 and
        // 南京, each under its own first letter.
        assertTrue(labels(CityRepository.findCities(0, "jing")).containsAll(Arrays.asList("B:北京", "N:南京")));
        // Every city a single-letter query returns is filed under that letter.
        for (CityInfo c : CityRepository.findCities(0, "s")) {
            assertEquals("S", c.getFirstLetter());
        }

        // friends, blacklist and friend requests
        MemberRepository.saveProfiles(new MemberInfo[] {member(11, "阿甲"), member(12, "阿乙")});
        // Saving member 11 a second time keeps one entry for it, so the count stays 2.
        MemberRepository.saveProfiles(new MemberInfo[] {member(11, "阿甲")});
        assertEquals(2, MemberRepository.loadProfiles().size());
        // updateProfile changes the stored nickname. fillNickname then overwrites the nickname on
        // a passed object with the stored one.
        MemberRepository.updateProfile(11, "老甲", "L");
        MemberInfo shown = member(11, "阿甲");
        MemberRepository.fillNickname(shown);
        assertEquals("老甲", shown.getNickname());
        // saveMember puts a member on the blacklist, and removeRecords with its id takes it off.
        MemberRepository.saveMember(member(13, "阿丙"));
        assertTrue(MemberRepository.isBlacklisted(13));
        MemberRepository.removeRecords(new int[] {13});
        assertFalse(MemberRepository.isBlacklisted(13));
        // A pending request from 14 makes hasRelations true. deleteMembers clears it, yet
        // loadMember(14) still returns member 14 with Friend status.
        MemberRepository.setRelation(FriendStatus.WaitMeAccept, new MemberInfo[] {member(14, "阿丁")});
        assertTrue(MemberRepository.hasRelations());
        MemberRepository.deleteMembers(new MemberInfo[] {member(14, "阿丁")});
        assertEquals(FriendStatus.Friend, MemberRepository.loadMember(14).getFriendStatus());
        assertFalse(MemberRepository.hasRelations());

        // a conversation: paged by id, newest first; unread counts only what was received
        for (int i = 1; i <= 5; i++) {
            // message(14, 1, …) is a message from member 14 to the local user 1. Five are received
            // here, then one is sent.
            RecordRepository.insertRecord(message(14, 1, "收" + i));
        }
        RecordRepository.insertRecord(message(1, 14, "发"));
        // The second argument is an id bound. Integer.MAX_VALUE starts from the newest. Passing
        // the last item's id on the next call returns the three older ones without repeating that
        // item.
        List<ContentSource> page = RecordRepository.loadRange(14, Integer.MAX_VALUE, 3);
        assertEquals(Arrays.asList("发", "收5", "收4"), contents(page));
        assertEquals(Arrays.asList("收3", "收2", "收1"), contents(RecordRepository.loadRange(14, page.get(2).getId(), 3)));
        // Only the five received messages count as unread; the one user 1 sent does not.
        assertEquals(5, RecordCounter.countRecords());
        // The first entry of loadAll is the conversation's newest message, the one user 1 sent.
        MessageSlot slot = (MessageSlot) RecordRepository.loadAll().get(0);
        assertEquals("发", slot.getMessage().getContent());
        RecordRepository.markAllRead(14);
        assertEquals(0, RecordCounter.countRecords());
    }

    @Test
    public void deletedPostRule() throws Exception {
        // a post seen in the list, deleted by its author before the reader opens it (server code 3)
        Peer author = Peer.register("作者甲"), reader = Peer.register("读者乙");
        long id = PostJobsTest.publish(author, "出差", 121.4737, 31.2304);
        // The post is fetched while it still exists, so the detail screen gets a complete post
        // that the server has since deleted.
        PjdPost seen = PostApi.parsePost(author.call("hotel/getRlsInfoV2", "sharedId", "" + id));
        author.call("personal/delSharedV2", "sharedId", "" + id);
        // The reader logs in through the real login screen before the detail screen is built.
        startApp();
        LoginActivity login = waitForScreen(LoginActivity.class);
        type(login, R.id.mobile_text, reader.mobile);
        type(login, R.id.pwd_text, reader.password);
        click(login, R.id.btn_login);
        waitForScreen(MainActivity.class);
        // The post reaches the detail screen as the pjd_PJD_POST intent extra. settle then lets
        // the screen's start-up work finish before the checks.
        PjdPostActivity detail = (PjdPostActivity) build(PjdPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PjdPostActivity.class).putExtra("pjd_PJD_POST", seen));
        settle();
        // neither a comment nor collecting it
        detail.onCommentPublishBtnClick(null);
        assertEquals("帖子已被删除，不能发表评论", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // onViewTouched returns false and the post stays uncollected in the local database as
        // well.
        assertFalse(detail.onViewTouched(null));
        assertEquals("帖子已被删除，不能收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(PostRepository.isCollected(id));
    }

    @Test
    public void downloadRules() throws Exception {
        // The file already holds "old", so any write the handler makes will show up.
        File file = File.createTempFile("download", ".apk");
        Files.write(file.toPath(), "old".getBytes());
        FileResponseHandler handler = new FileResponseHandler(file);
        // an error reply leaves the file as it was
        handler.sendResponseMessage(reply(404, new ByteArrayEntity("not found".getBytes())));
        assertEquals("old", new String(Files.readAllBytes(file.toPath())));
        // the client retries a body that broke off: the file starts again instead of growing
        BasicHttpEntity broken = new BasicHttpEntity();
        // This body yields "abc" and then fails on its fourth read, as a connection dropped
        // mid-download would.
        broken.setContent(new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                if (sent == 3) throw new IOException("connection reset");
                return "abc".charAt(sent++);
            }
        });
        // The broken body and then the full one go through the same handler, each preceded by
        // onPreProcessResponse, as a client retrying the same request would call them.
        for (HttpEntity body : Arrays.asList(broken, new ByteArrayEntity("abcdef".getBytes()))) {
            HttpResponse response = reply(200, body);
            handler.onPreProcessResponse(handler, response);
            try {
                handler.sendResponseMessage(response);
            } catch (Exception retried) {
            }
        }
        // idle lets any work the handler posted run before the file is read.
        idle();
        assertEquals("abcdef", new String(Files.readAllBytes(file.toPath())));
    }

    private static HttpResponse reply(int status, HttpEntity body) {
        // The reason phrase is empty; only the status code matters to these checks.
        HttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status, ""));
        response.setEntity(body);
        return response;
    }

    private static List<String> labels(List<CityInfo> cities) {
        // Each city becomes "firstLetter:name", so section entries read like 历史:北京.
        return cities.stream().map(c -> c.getFirstLetter() + ":" + c.getCityName()).collect(Collectors.toList());
    }

    private static List<String> contents(List<ContentSource> messages) {
        return messages.stream().map(ContentSource::getContent).collect(Collectors.toList());
    }

    private static MemberInfo member(int id, String nickname) {
        MemberInfo m = new MemberInfo();
        m.setId(id);
        m.setNickname(nickname);
        return m;
    }

    /** A chat message from one user to another (1 is the local user). */
    private static ChatMessage message(int from, int to, String text) {
        // The sender id is stored with setCount, the receiver id with setSubType and the text with
        // setTitle. contents reads that text back through getContent.
        ChatMessage m = new ChatMessage();
        m.setCount(from);
        m.setSubType(to);
        m.setSummary("阿丁");
        m.setAuthor("阿丁");
        m.setTitle(text);
        m.setDate(new Date());
        // Priority carries the SendState.Success code.
        m.setPriority(SendState.Success.getCode());
        return m;
    }
}
