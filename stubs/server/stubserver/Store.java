// Stand-in for the app's backend server, used for local runs and tests: the in-memory data model.
package stubserver;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Consumer;

/** All server state. Every request runs while holding this object's lock. */
final class Store {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final SecureRandom RND = new SecureRandom();

    static final class User {
        int id;
        String mobile, password, k, userNumber, channel, invitationCode;
        String nickName = "", sign = "", sex, birth, avatar = "";
        Integer height, cityId;
        boolean onlyOpposite;
        String photoPermission = "public";
        final String[] slots = {"", "", "", "", "", ""}; // public album slots 1..5 (0 unused)
        final List<String> privatePhotos = new ArrayList<>();
        Double lon, lat;
        long created = System.currentTimeMillis(), lastActive = created;
        int score, streak;
        LocalDate lastSignIn;
        final List<ScoreRow> scores = new ArrayList<>();
        final Map<Integer, Bind> binds = new TreeMap<>();
        final Map<Integer, String> friends = new LinkedHashMap<>();  // friend id -> remark ("" = none)
        final Set<Integer> black = new LinkedHashSet<>();
        final Map<Integer, String> incoming = new LinkedHashMap<>(); // requester id -> authMsg
        final Deque<ChatMsg> inbox = new ArrayDeque<>();
        final List<SysMsg> sysMsgs = new ArrayList<>();
        final LinkedList<Long> history = new LinkedList<>();         // post ids, most recent first
        InetSocketAddress pushAddr;
        boolean pushPending;

        Integer age() {
            if (birth == null || birth.isEmpty()) return null;
            return Period.between(LocalDate.parse(birth, D), LocalDate.now(ZONE)).getYears();
        }
    }

    static final class Bind {
        int type;
        String openId, token;
        long expiresIn, updated = System.currentTimeMillis();
    }

    static final class Post {
        long id;
        int userId;
        Integer cityId;
        String remark, checkInDate, hotelAddress, hotelName, description, folder = "";
        int days, sameSex;
        double cost;
        Double lon, lat;
        long publishTime;
        boolean deleted;
        final List<String> pictures = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();   // ascending id
        final List<Good> goods = new ArrayList<>();         // ascending id
        long hotelId;

        /** Expired once the check-in day has passed. */
        boolean expired() { return LocalDate.parse(checkInDate, D).isBefore(LocalDate.now(ZONE)); }

        Good goodBy(int userId) {
            for (Good g : goods) if (g.userId == userId) return g;
            return null;
        }
    }

    record Comment(long id, int userId, String text, long time) {}
    record Good(long id, int userId, long time) {}
    record ChatMsg(long id, int fromId, String fromName, int toId, int type, String content, long time) {}
    record SysMsg(long id, int type, String content, String params, long time) {}
    record ScoreRow(long time, int value, int type, String content) {}
    record Sms(String code, String sign, long time) {}

    final Map<Integer, User> users = new LinkedHashMap<>();
    final TreeMap<Long, Post> posts = new TreeMap<>();
    final Map<String, Req.Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();          // "avatar/12_avatar" -> bytes
    final Map<String, Long> hotelIds = new HashMap<>();         // hotel key -> hotel id
    final TreeMap<Integer, String> cities = new TreeMap<>();
    final List<String> feedback = new ArrayList<>(), crashReports = new ArrayList<>(), postReports = new ArrayList<>();
    final List<Map<String, Object>> ads = new ArrayList<>();
    int adVersion, maxPostsPerDay = 5;
    long lastDeadline; // latest publishDeadline (epoch second) given to a post list
    Integer latestCode;
    String latestName = "", latestTip = "", latestApk;
    boolean latestForce;
    Consumer<User> pusher = u -> {};
    private int nextUser = 1;
    private long nextPost = 1, nextComment = 1, nextGood = 1, nextChat = 1, nextSys = 1, nextHotel = 1, nextPhoto = 1;

    Store() {
        // ids in the order of the app's city table (src/main/assets/pjd.sql)
        String[] names = {"北京", "上海", "广州", "深圳", "天津", "重庆", "成都", "杭州", "南京", "武汉",
                "西安", "苏州", "厦门", "青岛", "大连", "沈阳", "长沙", "郑州", "济南", "哈尔滨", "长春", "昆明",
                "贵阳", "南宁", "福州", "南昌", "合肥", "石家庄", "太原", "呼和浩特", "兰州", "西宁", "银川",
                "乌鲁木齐", "拉萨", "海口", "三亚", "宁波", "无锡", "佛山", "东莞", "珠海", "桂林", "丽江", "香港",
                "澳门", "台北", "东京", "首尔", "新加坡", "曼谷", "纽约", "伦敦", "巴黎", "悉尼"};
        for (int i = 0; i < names.length; i++) cities.put(i + 1, names[i]);
        // the three banners the app shows while no ads are set up (AppPrefs.getIndexAdImages): plain placeholders
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784};
        for (int i = 0; i < colours.length; i++) files.put("adv/" + (i + 1) + ".jpg", solidJpeg(colours[i]));
    }

    private static byte[] solidJpeg(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- ids, time, small helpers ------------------------------------------------------------

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String fmt(long ms) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE).format(DT); }

    static long parseDateTime(String s) {
        return LocalDateTime.parse(s.trim(), DT).atZone(ZONE).toInstant().toEpochMilli();
    }

    static String checkDate(String s, String what) {
        try {
            return LocalDate.parse(s.trim(), D).format(D);
        } catch (RuntimeException e) {
            throw Req.fail(what + "格式应为 yyyy-MM-dd");
        }
    }

    static LocalDate day(long ms) { return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate(); }

    /** Items at 1-based inclusive positions start..end (the client asks for one extra as a "more" flag). */
    static <T> List<T> page(List<T> all, int start, int end) {
        start = Math.max(1, start);
        if (end < start) end = start + 10;
        if (start > all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(start - 1, Math.min(end, all.size())));
    }

    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static final int[] GB = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
            49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** Index letter of a name for the A-Z list: a Latin initial, the pinyin initial of a common Chinese character, else "#". */
    static String nickFirst(String name) {
        if (name == null || name.isBlank()) return "#";
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) return String.valueOf(Character.toUpperCase(c));
        try {
            byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (b.length == 2) {
                int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
                for (int i = 0; i < GB_LETTERS.length(); i++) {
                    if (code >= GB[i] && code < GB[i + 1]) return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        } catch (RuntimeException ignored) {
            // charset unavailable
        }
        return "#";
    }

    // ---- sessions, members ------------------------------------------------------------------

    Req.Session newSession() {
        Req.Session s = new Req.Session(token(16).toUpperCase());
        sessions.put(s.id, s);
        return s;
    }

    User newUser() {
        User u = new User();
        u.id = nextUser++;
        u.userNumber = String.valueOf(100000 + u.id);
        u.k = token(16);
        users.put(u.id, u);
        return u;
    }

    static String normMobile(String m) {
        if (m == null) return null;
        String d = m.replaceAll("[^0-9]", "");
        if (d.length() == 13 && d.startsWith("86")) d = d.substring(2);
        return d;
    }

    User byMobile(String mobile) {
        String m = normMobile(mobile);
        if (m == null || m.isEmpty()) return null;
        for (User u : users.values()) if (m.equals(normMobile(u.mobile))) return u;
        return null;
    }

    User byBind(int type, String openId) {
        for (User u : users.values()) {
            Bind b = u.binds.get(type);
            if (b != null && b.openId.equals(openId)) return u;
        }
        return null;
    }

    User need(int id) {
        User u = users.get(id);
        if (u == null) throw Req.fail("用户不存在");
        return u;
    }

    String cityName(Integer id) { return id == null ? null : cities.get(id); }

    void saveAvatar(User u, byte[] image) {
        if (image == null || image.length == 0) return;
        u.avatar = u.id + "_avatar";
        files.put("avatar/" + u.avatar, image);
    }

    String newPhotoName(User u) { return u.id + "_" + (nextPhoto++) + ".jpg"; }

    /** 0 stranger, 1 in my blacklist, 2 friend, 3 waiting for me to accept, 4 waiting for them. */
    static int relation(User viewer, User u) {
        if (viewer.black.contains(u.id)) return 1;
        if (viewer.friends.containsKey(u.id)) return 2;
        if (viewer.incoming.containsKey(u.id)) return 3;
        if (u.incoming.containsKey(viewer.id)) return 4;
        return 0;
    }

    static boolean canSeePrivate(User viewer, User u) {
        if (viewer != null && viewer.id == u.id) return true;
        if ("public".equals(u.photoPermission)) return true;
        if ("private".equals(u.photoPermission)) return false;
        return viewer != null && u.friends.containsKey(viewer.id);
    }

    // ---- JSON views -----------------------------------------------------------------------------

    static Map<String, Object> basic(User u) {
        return Json.obj("userId", u.id, "nickName", u.nickName, "avatar", u.avatar, "sign", u.sign,
                "userNumber", u.userNumber, "sex", u.sex, "age", u.age(),
                "onlyReceiveOppositeSexEms", u.onlyOpposite ? "1" : "0");
    }

    /** The full member object as seen by viewer (null = guest). */
    Map<String, Object> member(User u, User viewer) {
        Map<String, Object> m = basic(u);
        boolean self = viewer != null && viewer.id == u.id;
        String remark = viewer == null ? null : viewer.friends.get(u.id);
        if (remark != null && remark.isEmpty()) remark = null;
        String[] photos = u.slots.clone();
        photos[0] = !u.privatePhotos.isEmpty() && canSeePrivate(viewer, u) ? u.privatePhotos.get(0) : "";
        m.put("nickFist", nickFirst(remark != null ? remark : u.nickName));
        m.putAll(Json.obj("remarkName", remark, "birth", u.birth, "height", u.height, "cityId", u.cityId,
                "cityName", cityName(u.cityId), "mobile", self ? u.mobile : null, "userPhotos", Arrays.asList(photos),
                "photoPermission", u.photoPermission,
                "retaType", viewer == null || self ? null : relation(viewer, u)));
        return m;
    }

    String imageBase(String base) { return base + "sharedhotel/"; }

    Map<String, Object> post(Post p) {
        User a = users.get(p.userId);
        Map<String, Object> m = Json.obj("sharedId", p.id, "remark", p.remark, "hotelName", p.hotelName,
                "hotelAddress", p.hotelAddress, "sharedCityName", cityName(p.cityId) == null ? "" : cityName(p.cityId),
                "cityId", p.cityId, "hotelLongitude", p.lon, "hotelLatitude", p.lon == null ? null : p.lat,
                "checkInDate", p.checkInDate, "days", p.days, "cost", p.cost < 0 ? -1.0 : p.cost,
                "sameSex", p.sameSex, "publishTime", fmt(p.publishTime), "description", p.description,
                "folder", p.folder, "pictureNames", String.join(",", p.pictures), "isExpire", p.expired() ? 2 : 0,
                "commentCount", p.comments.size(), "goodCount", p.goods.size());
        m.putAll(basic(a));
        m.put("userCityName", cityName(a.cityId) == null ? "" : cityName(a.cityId));
        return m;
    }

    Map<String, Object> comment(Post p, Comment c) {
        Map<String, Object> m = Json.obj("commentId", c.id(), "sharedId", p.id, "comments", c.text(), "updateTime", fmt(c.time()));
        m.putAll(basic(users.get(c.userId())));
        return m;
    }

    Map<String, Object> good(Post p, Good g) {
        Map<String, Object> m = Json.obj("goodId", g.id(), "sharedId", p.id, "updateTime", fmt(g.time()));
        m.putAll(basic(users.get(g.userId())));
        return m;
    }

    /** Comments newest first, with id <= maxId (0 = no limit), at most count. */
    List<Map<String, Object>> comments(Post p, long maxId, int count) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0 && out.size() < count; i--) {
            Comment c = p.comments.get(i);
            if (maxId <= 0 || c.id() <= maxId) out.add(comment(p, c));
        }
        return out;
    }

    List<Map<String, Object>> goods(Post p, long maxId, int count) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = p.goods.size() - 1; i >= 0 && out.size() < count; i--) {
            Good g = p.goods.get(i);
            if (maxId <= 0 || g.id() <= maxId) out.add(good(p, g));
        }
        return out;
    }

    // ---- posts ----------------------------------------------------------------------------------

    void addPost(Post p) {
        p.id = nextPost++;
        posts.put(p.id, p);
    }

    /** A live post, or code 3 when it is gone. */
    Post livePost(long id) {
        Post p = posts.get(id);
        if (p == null || p.deleted) throw new Req.ApiError(3, "该帖子已被删除");
        return p;
    }

    long hotelId(Post p) {
        String key = p.hotelName.trim() + "@" + Math.round((p.lon == null ? 0 : p.lon) * 1000) + ","
                + Math.round((p.lat == null ? 0 : p.lat) * 1000);
        return hotelIds.computeIfAbsent(key, k -> nextHotel++);
    }

    Comment addComment(Post p, int userId, String text) {
        Comment c = new Comment(nextComment++, userId, text, System.currentTimeMillis());
        p.comments.add(c);
        return c;
    }

    Good addGood(Post p, int userId) {
        Good g = new Good(nextGood++, userId, System.currentTimeMillis());
        p.goods.add(g);
        return g;
    }

    int postsToday(User u) {
        int n = 0;
        for (Post p : posts.values()) {
            if (p.userId == u.id && day(p.publishTime).equals(LocalDate.now(ZONE))) n++;
        }
        return n;
    }

    static void visit(User u, long postId) {
        u.history.remove(postId);
        u.history.addFirst(postId);
    }

    // ---- messages -------------------------------------------------------------------------------

    ChatMsg chat(User from, String fromName, User to, int type, String content) {
        ChatMsg m = new ChatMsg(nextChat++, from.id, fromName, to.id, type, content, System.currentTimeMillis());
        to.inbox.add(m);
        pusher.accept(to);
        return m;
    }

    /** A system message for "to": type 2 friend request, 6 approval, 10 profile change ("delete" = unfriended). */
    void sysMsg(User to, int type, String content, User about, String authMsg) {
        Map<String, Object> params = member(about, to);
        if (authMsg != null) params.put("authMsg", authMsg);
        to.sysMsgs.add(new SysMsg(nextSys++, type, content, Json.write(params), System.currentTimeMillis()));
        pusher.accept(to);
    }

    /** Tells every friend of u that u's profile changed. */
    void profileChanged(User u) {
        for (int f : u.friends.keySet()) {
            User friend = users.get(f);
            if (friend != null) sysMsg(friend, 10, u.nickName + " 更新了资料", u, null);
        }
    }

    // ---- score ----------------------------------------------------------------------------------

    /** Gold for the n-th consecutive day of signing in: 5, 10, 15, 20, then 25 a day. */
    static int signInScore(int day) { return 5 * Math.min(Math.max(day, 1), 5); }

    void addScore(User u, int value, int type, String content) {
        u.score += value;
        u.scores.add(new ScoreRow(System.currentTimeMillis(), value, type, content));
    }
}
