// Stand-in for the app's backend server, used for local runs and tests: score, version, cities, feedback and location endpoints.
package stubserver;

import java.time.LocalDate;
import java.util.*;

import stubserver.Store.User;

/** Gold centre and daily sign-in, version check and index ads, hot cities, feedback, crash logs, location report. */
final class MiscHandlers {
    private MiscHandlers() {}

    static void register(StubServer s) {
        s.route("personal/scoreSummary", true, MiscHandlers::score);
        s.route("app/androidVersion", false, MiscHandlers::version);
        s.route("city/getHotCityList", false, MiscHandlers::hotCities);
        s.route("setup/ideaSave", true, r -> {
            r.st.feedback.add("user " + r.user().id + ": " + r.need("content"));
            return null;
        });
        s.route("report/send", false, r -> {
            r.st.crashReports.add("md=" + r.s("md", "") + " ov=" + r.s("ov", "") + " av=" + r.s("av", "") + "\n" + r.s("msg", ""));
            return null;
        });
        s.route("", true, r -> { // location report: POST to the base URL itself
            User u = r.user();
            Double lon = r.d("lon"), lat = r.d("lat");
            if (lon == null || lat == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) throw Req.fail("位置参数错误");
            u.lon = lon;
            u.lat = lat;
            return null;
        });
    }

    private static Map<String, Object> score(Req r) {
        User u = r.user();
        LocalDate today = LocalDate.now(Store.ZONE);
        boolean continuing = u.lastSignIn != null && !u.lastSignIn.isBefore(today.minusDays(1));
        int gained = 0;
        if (r.b("autoSignIn") && !today.equals(u.lastSignIn)) {
            u.streak = continuing ? u.streak + 1 : 1;
            u.lastSignIn = today;
            gained = Store.signInScore(u.streak);
            r.st.addScore(u, gained, 1, "每日签到");
        }
        boolean signed = today.equals(u.lastSignIn);
        int streak = u.lastSignIn != null && !u.lastSignIn.isBefore(today.minusDays(1)) ? u.streak : 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = u.scores.size() - 1; i >= 0 && rows.size() < r.i("scoreCount", 10); i--) {
            Store.ScoreRow s = u.scores.get(i);
            rows.add(Json.obj("scoreTime", Store.fmt(s.time()), "scoreValue", s.value(), "type", s.type(), "content", s.content()));
        }
        return Json.obj("currentScore", u.score, "continueSignInDays", streak, "nextSignInScore", Store.signInScore(streak + 1),
                "todaySignIned", signed, "autoSignInScore", gained, "rows", rows);
    }

    /** The client's own version is the newest unless a higher one was set up with setLatestVersion. */
    private static Map<String, Object> version(Req r) {
        int current = r.i("appVersion", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        boolean upgrade = r.st.latestCode != null && r.st.latestCode > current;
        m.put("newestAppVersion", upgrade ? r.st.latestCode : current);
        m.put("newestVersionName", upgrade ? r.st.latestName : "");
        m.put("upgrade", upgrade ? (r.st.latestForce ? "force" : "optional") : "");
        m.put("upgradeTip", upgrade ? r.st.latestTip : "");
        m.put("appUrl", upgrade && r.st.latestApk != null ? r.base() + r.st.latestApk : "");
        if (r.st.ads.isEmpty()) {
            m.put("indexAdVersion", r.i("indexAdVersion", 0));
        } else {
            m.put("indexAdVersion", r.st.adVersion);
            m.put("indexAdImages", Json.write(r.st.ads));
        }
        return m;
    }

    /** Cities ranked by live posts, then by members living there. */
    private static Map<String, Object> hotCities(Req r) {
        Map<Integer, Integer> weight = new HashMap<>();
        for (Store.Post p : r.st.posts.values()) {
            if (!p.deleted && !p.expired() && p.cityId != null) weight.merge(p.cityId, 100, Integer::sum);
        }
        for (User u : r.st.users.values()) if (u.cityId != null) weight.merge(u.cityId, 1, Integer::sum);
        List<Integer> ids = new ArrayList<>(weight.keySet());
        ids.sort(Comparator.comparingInt((Integer id) -> -weight.get(id)).thenComparingInt(id -> id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : ids.subList(0, Math.min(ids.size(), 12))) list.add(Json.obj("cityId", id, "cityName", r.st.cityName(id)));
        return Json.obj("cityList", list);
    }
}
