// Stand-in for the app's backend server, used for local runs and tests: post, comment, praise and hotel endpoints.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

import stubserver.Store.Post;
import stubserver.Store.User;

/** Posts ("shared hotels"): publish, list/map, detail, comments, praise, report, delete, mine, history, nearby hotels. */
final class PostHandlers {
    private PostHandlers() {}

    static void register(StubServer s) {
        s.route("main/spellHotelListV2", true, PostHandlers::list);
        s.route("main/spellHotelMap", true, PostHandlers::list);
        s.route("guest/shared/getListShareds", false, PostHandlers::list);
        s.route("guest/shared/getMapShareds", false, PostHandlers::list);
        s.route("hotel/getRlsInfoV2", true, PostHandlers::detail);
        s.route("guest/shared/getSharedDetail", false, PostHandlers::detail);
        s.route("shared/getComments", true, PostHandlers::comments);
        s.route("guest/shared/getComments", false, PostHandlers::comments);
        s.route("shared/getGoods", true, PostHandlers::goods);
        s.route("guest/shared/getGoods", false, PostHandlers::goods);
        s.route("shared/comment", true, PostHandlers::comment);
        s.route("shared/good", true, r -> praise(r, true));
        s.route("shared/cancelGood", true, r -> praise(r, false));
        s.route("shared/report", true, PostHandlers::report);
        s.route("shared/canSharedHotel", true, PostHandlers::canShare);
        s.route("hotel/infoRlsV2", true, PostHandlers::publish);
        s.route("personal/getSharedsV2", true, PostHandlers::mine);
        s.route("personal/getSharedHistorysV2", true, PostHandlers::history);
        s.route("personal/delSharedV2", true, PostHandlers::delete);
        s.route("hotel/getNearHotelList", true, PostHandlers::nearHotels);
    }

    /** A lon/lat box from lonMin..latMax (either corner order), or null. */
    static double[] box(Req r) {
        Double a = r.d("lonMin"), b = r.d("lonMax"), c = r.d("latMin"), d = r.d("latMax");
        if (a == null || b == null || c == null || d == null) return null;
        return new double[]{Math.min(a, b), Math.max(a, b), Math.min(c, d), Math.max(c, d)};
    }

    static boolean inBox(double[] box, Double lon, Double lat) {
        return box == null || (lon != null && lat != null && lon >= box[0] && lon <= box[1] && lat >= box[2] && lat <= box[3]);
    }

    private static Map<String, Object> list(Req r) {
        User viewer = r.viewer();
        Integer cityId = r.optInt("cityId");
        double[] box = box(r);
        String sex = r.sex("sex");
        String checkIn = r.s("checkInDate") == null || r.s("checkInDate").isBlank() ? null : Store.checkDate(r.s("checkInDate"), "入住日期");
        Integer days = r.optInt("days");
        boolean includeMe = r.i("includeMe", 1) != 0;
        // First page: everything published so far; the deadline handed out keeps later pages on the same set.
        String deadlineText = r.s("publishDeadline");
        long deadlineSecond;
        if (deadlineText == null || deadlineText.isBlank()) {
            deadlineSecond = System.currentTimeMillis() / 1000;
            if (!r.st.posts.isEmpty()) deadlineSecond = Math.max(deadlineSecond, r.st.posts.lastEntry().getValue().publishTime / 1000);
            r.st.lastDeadline = Math.max(r.st.lastDeadline, deadlineSecond);
        } else {
            deadlineSecond = Store.parseDateTime(deadlineText) / 1000;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : r.st.posts.descendingMap().values()) {
            User a = r.st.users.get(p.userId);
            if (p.deleted || p.publishTime / 1000 > deadlineSecond) continue;
            if (cityId != null && cityId > 0 && !cityId.equals(p.cityId)) continue;
            if (!inBox(box, p.lon, p.lat)) continue;
            if (sex != null && !sex.equals(a.sex)) continue;
            if (days != null && days > 0 && p.days != days) continue;
            if (checkIn != null) {
                LocalDate d = LocalDate.parse(checkIn), in = LocalDate.parse(p.checkInDate);
                if (d.isBefore(in) || !d.isBefore(in.plusDays(Math.max(1, p.days)))) continue;
            }
            if (viewer != null) {
                if (!includeMe && p.userId == viewer.id) continue;
                if (viewer.black.contains(p.userId) || a.black.contains(viewer.id)) continue;
            }
            rows.add(r.st.post(p));
        }
        return Json.obj("publishDeadline", Store.fmt(deadlineSecond * 1000),
                "rows", Store.page(rows, r.i("startCot", 1), r.i("endCot", 11)));
    }

    private static Map<String, Object> detail(Req r) {
        User viewer = r.path.startsWith("guest/") ? null : r.user();
        Post p = r.st.livePost(r.l("sharedId", 0));
        if (viewer != null) {
            Store.visit(viewer, p.id);
            r.session.lastPostId = p.id;
        }
        Map<String, Object> row = r.st.post(p);
        row.put("sharedHotelComments", r.st.comments(p, 0, r.i("getCommentCount", 20)));
        row.put("sharedHotelGoods", r.st.goods(p, 0, r.i("getGoodCount", 20)));
        return Json.obj("goodByMe", viewer != null && p.goodBy(viewer.id) != null ? 1 : 0, "row", row);
    }

    private static Map<String, Object> comments(Req r) {
        Post p = r.st.livePost(r.l("sharedId", 0));
        return Json.obj("totalCount", p.comments.size(),
                "sharedHotelComments", r.st.comments(p, r.l("commentId", 0), r.i("getCount", 21)));
    }

    private static Map<String, Object> goods(Req r) {
        Post p = r.st.livePost(r.l("sharedId", 0));
        return Json.obj("totalCount", p.goods.size(), "goodCount", p.goods.size(),
                "sharedHotelGoods", r.st.goods(p, r.l("goodId", 0), r.i("getCount", 21)));
    }

    /** The client sends sharedId=0 when commenting; then the post last opened in this session is meant. */
    private static Post target(Req r) {
        long id = r.l("sharedId", 0);
        if (id <= 0 && r.session != null) id = r.session.lastPostId;
        if (id <= 0) throw Req.fail("缺少参数 sharedId");
        return r.st.livePost(id);
    }

    private static Map<String, Object> comment(Req r) {
        User u = r.user();
        Post p = target(r);
        String text = r.need("comments");
        if (text.length() > 500) throw Req.fail("评论不能超过500字");
        r.st.addComment(p, u.id, text);
        Store.visit(u, p.id);
        return Json.obj("sharedId", p.id, "totalCount", p.comments.size(), "commentCount", p.comments.size(),
                "sharedHotelComments", r.st.comments(p, 0, r.i("getCount", 20)));
    }

    private static Map<String, Object> praise(Req r, boolean good) {
        User u = r.user();
        Post p = target(r);
        Store.Good mine = p.goodBy(u.id);
        if (good && mine == null) r.st.addGood(p, u.id);
        if (!good && mine != null) p.goods.remove(mine);
        if (good) Store.visit(u, p.id);
        return Json.obj("sharedId", p.id, "goodByMe", good ? 1 : 0, "totalCount", p.goods.size(), "goodCount", p.goods.size(),
                "sharedHotelGoods", r.st.goods(p, 0, r.i("getCount", 20)));
    }

    private static Map<String, Object> report(Req r) {
        User u = r.user();
        Post p = r.st.livePost(r.l("sharedId", 0));
        String line = "post " + p.id + " by user " + u.id + ": [" + r.s("reportType", "") + "] " + r.s("comments", "");
        r.st.postReports.add(line);
        return null;
    }

    private static String whyCannotShare(Req r, User u) {
        if (r.st.postsToday(u) >= r.st.maxPostsPerDay) return "每天最多发布" + r.st.maxPostsPerDay + "个帖子，明天再来吧";
        return null;
    }

    private static Map<String, Object> canShare(Req r) {
        String why = whyCannotShare(r, r.user());
        return Json.obj("canSharedHotel", why == null ? "1" : "0", "warningMsg", why);
    }

    private static Map<String, Object> publish(Req r) {
        User u = r.user();
        String why = whyCannotShare(r, u);
        if (why != null) throw Req.fail(why);
        String checkIn = Store.checkDate(r.need("checkInDate"), "入住日期");
        if (LocalDate.parse(checkIn).isBefore(LocalDate.now(Store.ZONE))) throw Req.fail("不能选择过去的日期");
        List<String> keys = new ArrayList<>();
        for (String k : r.files.keySet()) if (k.matches("image\\d+") && r.files.get(k).length > 0) keys.add(k);
        keys.sort(Comparator.comparingInt(k -> Integer.parseInt(k.substring(5))));
        if (keys.size() > 3) throw Req.fail("最多上传三张图片");
        Post p = new Post();
        p.userId = u.id;
        p.remark = r.need("remark");
        p.checkInDate = checkIn;
        p.days = Math.max(1, r.i("days", 1));
        Double cost = r.d("cost");
        p.cost = cost == null || cost < 0 ? -1 : cost;
        p.hotelAddress = r.need("hotelAddress");
        p.hotelName = r.s("hotelName", "").trim();
        p.lon = r.d("hotelLongitude");
        p.lat = r.d("hotelLatitude");
        if (p.lon == null || p.lat == null) {
            double[] box = box(r);
            if (box != null) {
                p.lon = (box[0] + box[1]) / 2;
                p.lat = (box[2] + box[3]) / 2;
            }
        }
        Integer city = r.optInt("cityId");
        p.cityId = city != null && city > 0 ? city : u.cityId;
        p.sameSex = r.b("sameSex") ? 1 : 0;
        p.description = r.s("description", "").trim();
        r.st.addPost(p);
        // published after any deadline already handed out, so open pagings don't shift
        p.publishTime = Math.max(System.currentTimeMillis(), (r.st.lastDeadline + 1) * 1000);
        p.folder = LocalDate.now(Store.ZONE).format(DateTimeFormatter.BASIC_ISO_DATE) + "/";
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            String name = p.id + "_" + i + ".jpg";
            p.pictures.add(name);
            r.st.files.put("sharedhotel/" + p.folder + name, r.files.get(keys.get(i)));
            urls.add(r.st.imageBase(r.base()) + p.folder + name);
        }
        if (!p.hotelName.isEmpty()) p.hotelId = r.st.hotelId(p);
        return Json.obj("sharedId", p.id, "rows", urls);
    }

    private static Map<String, Object> mine(Req r) {
        User u = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : r.st.posts.descendingMap().values()) if (p.userId == u.id && !p.deleted) rows.add(r.st.post(p));
        return Json.obj("rows", rows);
    }

    private static Map<String, Object> history(Req r) {
        User u = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (long id : u.history) {
            Post p = r.st.posts.get(id);
            if (p != null && !p.deleted) rows.add(r.st.post(p));
        }
        int start = r.i("startCol", r.i("startCot", 1));
        return Json.obj("rows", Store.page(rows, start, r.i("endCot", start + 10)));
    }

    private static Map<String, Object> delete(Req r) {
        User u = r.user();
        Post p = r.st.posts.get(r.l("sharedId", 0));
        if (p == null) throw new Req.ApiError(3, "该帖子已被删除");
        if (p.userId != u.id) throw Req.fail("只能删除自己的帖子");
        p.deleted = true;
        return null;
    }

    private static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** Hotels named by posts, inside the box / city, nearest to the user first. */
    private static Map<String, Object> nearHotels(Req r) {
        double[] box = box(r);
        Integer cityId = r.optInt("cityId");
        Double userLon = r.d("userLon"), userLat = r.d("userLat");
        Map<Long, Post> latest = new LinkedHashMap<>();
        Map<Long, Double> minPrice = new HashMap<>();
        for (Post p : r.st.posts.descendingMap().values()) {
            if (p.deleted || p.hotelName.isEmpty() || p.lon == null) continue;
            if (!inBox(box, p.lon, p.lat) || (cityId != null && cityId > 0 && !cityId.equals(p.cityId))) continue;
            latest.putIfAbsent(p.hotelId, p);
            if (p.cost >= 0) minPrice.merge(p.hotelId, p.cost, Math::min);
        }
        List<Post> hotels = new ArrayList<>(latest.values());
        if (userLon != null && userLat != null) {
            hotels.sort(Comparator.comparingDouble(p -> Store.distance(userLon, userLat, p.lon, p.lat)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : Store.page(hotels, r.i("startCot", 1), r.i("endCot", 11))) {
            String image = null;
            for (Post q : r.st.posts.descendingMap().values()) {
                if (!q.deleted && q.hotelId == p.hotelId && !q.pictures.isEmpty()) {
                    image = r.st.imageBase(r.base()) + q.folder + q.pictures.get(0);
                    break;
                }
            }
            rows.add(Json.obj("hotelId", String.valueOf(p.hotelId), "hotelName", p.hotelName, "address", p.hotelAddress,
                    "imageUrl", image == null ? "" : image, "starRate", "0",
                    "minPrice", minPrice.containsKey(p.hotelId) ? num(minPrice.get(p.hotelId)) : "0",
                    "longitude", String.valueOf(p.lon), "latitude", String.valueOf(p.lat),
                    "cityId", p.cityId, "cityName", r.st.cityName(p.cityId)));
        }
        return Json.obj("hotelList", rows);
    }
}
