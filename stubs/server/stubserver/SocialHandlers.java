// Stand-in for the app's backend server, used for local runs and tests: members, friends and message endpoints.
package stubserver;

import java.util.*;

import stubserver.Store.User;

/** Member lookup and lists, friend requests, blacklist, chat (m/s, m/p, m/g) and system messages. */
final class SocialHandlers {
    private SocialHandlers() {}

    static void register(StubServer s) {
        s.route("user/psnDetailV21", true, r -> r.st.member(r.st.need(r.i("userId", r.user().id)), r.user()));
        s.route("user/psnDetailByUNV21", true, SocialHandlers::byNumber);
        s.route("user/psnsByMobiles", true, SocialHandlers::byMobiles);
        s.route("personal/getRecommendUserList", true, SocialHandlers::recommend);
        s.route("personal/getNearUserList", true, r -> people(r, true));
        s.route("personal/getCityUserList", true, r -> people(r, false));
        s.route("user/getFrdList", true, SocialHandlers::friends);
        s.route("personal/getBlackList", true, SocialHandlers::blacklist);
        s.route("hotel/inviteAsFriend", true, SocialHandlers::invite);
        s.route("hotel/agreeAsFriend", true, SocialHandlers::agree);
        s.route("personal/delFriend", true, SocialHandlers::unfriend);
        s.route("hotel/putSbToBlack", true, SocialHandlers::block);
        s.route("personal/delBlack", true, SocialHandlers::unblock);
        s.route("hotel/setFriendRemark", true, SocialHandlers::remark);
        s.route("user/canChatWith", true, r -> {
            checkChat(r.user(), r.st.need(r.i("userId", 0)));
            return null;
        });
        s.route("m/s", true, r -> send(r, false));
        s.route("m/p", true, r -> send(r, true));
        s.route("m/g", true, SocialHandlers::fetch);
        s.route("news/getSysMsgList", true, SocialHandlers::sysMessages);
    }

    private static Map<String, Object> byNumber(Req r) {
        String number = r.need("userNumber");
        for (User u : r.st.users.values()) if (u.userNumber.equals(number)) return r.st.member(u, r.user());
        throw Req.fail("没有找到该用户");
    }

    /** Registered members among the contacts; each row carries the mobile exactly as it was sent. */
    private static Map<String, Object> byMobiles(Req r) {
        User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        List<String> mobiles = new ArrayList<>(r.all("mobiles[]"));
        mobiles.addAll(r.all("mobiles"));
        for (String sent : mobiles) {
            User u = r.st.byMobile(sent);
            if (u == null || u.id == me.id || !seen.add(u.id)) continue;
            Map<String, Object> m = r.st.member(u, me);
            m.put("mobile", sent);
            rows.add(m);
        }
        return Json.obj("rows", rows);
    }

    /** Others that neither side has blacklisted. */
    private static boolean visible(User me, User u) {
        return u.id != me.id && !me.black.contains(u.id) && !u.black.contains(me.id);
    }

    private static Map<String, Object> recommend(Req r) {
        User me = r.user();
        String sex = r.sex("sex");
        Integer minAge = r.optInt("minAge"), maxAge = r.optInt("maxAge");
        boolean ageFilter = (minAge != null && minAge > 0) || (maxAge != null && maxAge < 100);
        List<User> found = new ArrayList<>();
        for (User u : r.st.users.values()) {
            if (!visible(me, u) || me.friends.containsKey(u.id)) continue;
            if (sex != null && !sex.equals(u.sex)) continue;
            Integer age = u.age();
            if (ageFilter && (age == null || (minAge != null && age < minAge) || (maxAge != null && age > maxAge))) continue;
            found.add(u);
        }
        // nearest first when both positions are known, then most recently active
        found.sort(Comparator.comparingDouble((User u) -> me.lon == null || u.lon == null ? Double.MAX_VALUE
                : Store.distance(me.lon, me.lat, u.lon, u.lat)).thenComparing(u -> -u.lastActive));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : found.subList(0, Math.min(found.size(), 50))) rows.add(Store.basic(u));
        return Json.obj("cond", Json.obj("sex", sex, "minAge", minAge == null ? 0 : minAge, "maxAge", maxAge == null ? 999 : maxAge),
                "rows", rows);
    }

    /** Nearby (by box, with positions, nearest first) or same-city (most recently active first) members. */
    private static Map<String, Object> people(Req r, boolean near) {
        User me = r.user();
        double[] box = near ? PostHandlers.box(r) : null;
        if (near && box == null) throw Req.fail("缺少位置范围");
        Integer cityId = near ? null : Integer.valueOf(r.i("cityId", me.cityId == null ? 0 : me.cityId));
        String sex = r.sex("sex");
        boolean withFriends = r.i("includeFriend", 0) != 0;
        List<User> found = new ArrayList<>();
        for (User u : r.st.users.values()) {
            if (!visible(me, u) || (!withFriends && me.friends.containsKey(u.id))) continue;
            if (sex != null && !sex.equals(u.sex)) continue;
            if (near ? !PostHandlers.inBox(box, u.lon, u.lat) : !cityId.equals(u.cityId)) continue;
            found.add(u);
        }
        Double cLon = r.d("userLon"), cLat = r.d("userLat");
        double lon0 = cLon != null ? cLon : box == null ? 0 : (box[0] + box[1]) / 2;
        double lat0 = cLat != null ? cLat : box == null ? 0 : (box[2] + box[3]) / 2;
        if (near) found.sort(Comparator.comparingDouble(u -> Store.distance(lon0, lat0, u.lon, u.lat)));
        else found.sort(Comparator.comparingLong(u -> -u.lastActive));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : Store.page(found, r.i("startCot", 1), r.i("endCot", 11))) {
            Map<String, Object> m = r.st.member(u, me);
            m.putAll(Json.obj("userLongitude", u.lon, "userLatitude", u.lat));
            rows.add(m);
        }
        return Json.obj("rows", rows);
    }

    private static Map<String, Object> friends(Req r) {
        User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : me.friends.keySet()) rows.add(r.st.member(r.st.users.get(id), me));
        return Json.obj("rows", rows);
    }

    private static Map<String, Object> blacklist(Req r) {
        User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : me.black) rows.add(r.st.member(r.st.users.get(id), me));
        return Json.obj("rows", rows);
    }

    private static User other(Req r, String key) {
        User u = r.st.need(r.i(key, 0));
        if (u.id == r.user().id) throw Req.fail("不能对自己进行此操作");
        return u;
    }

    private static void befriend(Req r, User me, User u) {
        me.incoming.remove(u.id);
        u.incoming.remove(me.id);
        me.friends.putIfAbsent(u.id, "");
        u.friends.putIfAbsent(me.id, "");
        r.st.sysMsg(u, 6, me.nickName + " 通过了你的好友请求", me, null);
    }

    private static Map<String, Object> invite(Req r) {
        User me = r.user(), u = other(r, "goalUserId");
        if (me.friends.containsKey(u.id)) return null;
        if (u.black.contains(me.id)) throw Req.fail("对方拒绝了你的好友请求");
        me.black.remove(u.id);
        if (me.incoming.containsKey(u.id)) { // they asked first: accept
            befriend(r, me, u);
            return null;
        }
        String authMsg = r.s("authMsg", "").trim();
        u.incoming.put(me.id, authMsg);
        r.st.sysMsg(u, 2, me.nickName + " 请求加你为好友：", me, authMsg);
        return null;
    }

    private static Map<String, Object> agree(Req r) {
        User me = r.user(), u = other(r, "goalUserId");
        if (me.friends.containsKey(u.id)) return null;
        if (!me.incoming.containsKey(u.id)) throw Req.fail("对方没有向你发送好友请求");
        me.black.remove(u.id);
        befriend(r, me, u);
        return null;
    }

    private static void dropFriend(Req r, User me, User u) {
        if (me.friends.remove(u.id) != null | u.friends.remove(me.id) != null) {
            r.st.sysMsg(u, 10, "delete", me, null);
        }
        me.incoming.remove(u.id);
        u.incoming.remove(me.id);
    }

    private static Map<String, Object> unfriend(Req r) {
        User me = r.user(), u = other(r, "friendId");
        dropFriend(r, me, u);
        return null;
    }

    private static Map<String, Object> block(Req r) {
        User me = r.user(), u = other(r, "goalUserId");
        dropFriend(r, me, u);
        me.black.add(u.id);
        return null;
    }

    private static Map<String, Object> unblock(Req r) {
        User me = r.user();
        for (String id : r.s("strBakUserId", "").split(",")) {
            if (id.trim().matches("\\d{1,9}")) me.black.remove(Integer.parseInt(id.trim()));
        }
        return null;
    }

    private static Map<String, Object> remark(Req r) {
        User me = r.user(), u = other(r, "goalUserId");
        if (!me.friends.containsKey(u.id)) throw Req.fail("只能给好友设置备注");
        String remark = r.s("remark", "").trim();
        me.friends.put(u.id, remark);
        return Json.obj("remarkName", remark, "nickFist", Store.nickFirst(remark.isEmpty() ? u.nickName : remark));
    }

    static void checkChat(User me, User u) {
        if (u.id == me.id) throw Req.fail("不能给自己发消息");
        if (me.black.contains(u.id)) throw Req.fail("对方在你的黑名单中");
        if (u.black.contains(me.id)) throw Req.fail("对方拒绝接收你的消息");
        if (u.onlyOpposite && !u.friends.containsKey(me.id) && (me.sex == null || me.sex.equals(u.sex))) {
            throw Req.fail("对方只接收异性的消息");
        }
    }

    private static Map<String, Object> send(Req r, boolean image) {
        User me = r.user(), to = r.st.need(r.i("toId", 0));
        checkChat(me, to);
        String fromName = r.s("fromName", "").isBlank() ? me.nickName : r.s("fromName").trim();
        String content;
        if (image) {
            byte[] data = r.files.get("image");
            if (data == null || data.length == 0) throw Req.fail("请选择图片");
            content = me.id + "_" + System.currentTimeMillis() + "_" + Store.token(3) + ".jpg";
            r.st.files.put("chat/" + content, data);
        } else {
            content = r.need("content");
        }
        Store.ChatMsg m = r.st.chat(me, fromName, to, image ? 2 : 1, content);
        return Json.obj("msgId", m.id(), "time", m.time(), "content", image ? content : null);
    }

    /** Every waiting chat message, each delivered once. */
    private static Map<String, Object> fetch(Req r) {
        User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.ChatMsg m; (m = me.inbox.poll()) != null; ) {
            rows.add(Json.obj("msgId", m.id(), "fromId", m.fromId(), "fromName", m.fromName(), "toId", m.toId(),
                    "type", m.type(), "content", m.content(), "time", m.time(), "params", ""));
        }
        me.pushPending = false;
        return Json.obj("rows", rows);
    }

    private static Map<String, Object> sysMessages(Req r) {
        User me = r.user();
        long last = r.l("lastMsgId", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.SysMsg m : me.sysMsgs) {
            if (m.id() > last) {
                rows.add(Json.obj("msgId", m.id(), "type", m.type(), "content", m.content(), "time", m.time(), "params", m.params()));
            }
        }
        return Json.obj("rows", rows);
    }
}
