// Stand-in for the app's backend server, used for local runs and tests: one parsed API request and its session.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed POST: form or multipart fields, uploaded file parts, the session and the store. */
final class Req {
    final Store st;
    final String path;
    final String host; // "127.0.0.1:8080" as the client addressed us
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    Session session;      // from the JSESSIONID cookie, or null
    Session newSession;   // created during this request, to be sent as Set-Cookie

    Req(Store st, String path, String host) {
        this.st = st;
        this.path = path;
        this.host = host;
    }

    /** Server state kept per JSESSIONID. */
    static final class Session {
        final String id;
        Integer userId;
        final Map<Integer, String> verified = new HashMap<>(); // captcha type -> verified mobile
        Store.Bind pendingCred;  // third-party credential from an unbound pubLogin
        long lastPostId;         // last post viewed, for comments sent with sharedId=0

        Session(String id) { this.id = id; }
    }

    /** A reply with a non-zero code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError fail(String message) { return new ApiError(2, message); }

    void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

    String base() { return "http://" + host + "/"; }

    Session session() {
        if (session == null) {
            session = newSession = st.newSession();
        }
        return session;
    }

    /** The logged-in member; code 1 if there is none. */
    Store.User user() {
        Store.User u = viewer();
        if (u == null) throw new ApiError(1, "请先登录");
        return u;
    }

    /** The logged-in member or null (guest). */
    Store.User viewer() {
        if (session == null || session.userId == null) return null;
        Store.User u = st.users.get(session.userId);
        if (u != null) u.lastActive = System.currentTimeMillis();
        return u;
    }

    String s(String k) {
        List<String> v = params.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    String s(String k, String def) {
        String v = s(k);
        return v == null ? def : v;
    }

    /** A trimmed, non-empty value or an error naming the field. */
    String need(String k) {
        String v = s(k);
        if (v == null || v.trim().isEmpty()) throw fail("缺少参数 " + k);
        return v.trim();
    }

    List<String> all(String k) { return params.getOrDefault(k, List.of()); }

    Integer optInt(String k) {
        String v = s(k);
        if (v == null || v.isBlank()) return null;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数格式错误 " + k);
        }
    }

    int i(String k, int def) {
        Integer v = optInt(k);
        return v == null ? def : v;
    }

    long l(String k, long def) {
        String v = s(k);
        if (v == null || v.isBlank()) return def;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数格式错误 " + k);
        }
    }

    Double d(String k) {
        String v = s(k);
        if (v == null || v.isBlank()) return null;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数格式错误 " + k);
        }
    }

    /** "true" or "1". */
    boolean b(String k) {
        String v = s(k);
        return v != null && (v.trim().equalsIgnoreCase("true") || v.trim().equals("1"));
    }

    /** "1"/"2" or null. */
    String sex(String k) {
        String v = s(k);
        if (v == null || v.isBlank()) return null;
        v = v.trim();
        if (!v.equals("1") && !v.equals("2")) throw fail("性别参数错误");
        return v;
    }
}
