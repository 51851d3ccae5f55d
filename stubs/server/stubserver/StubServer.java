// Stand-in for the app's backend server, used for local runs and tests: HTTP + UDP push front end.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement of the app's backend. All API calls are POSTs to http://HOST:PORT/path and
 * answer HTTP 200 with a flat JSON object {code, message, sysTime, ...payload}. Uploaded images are served
 * back by GET under /avatar/, /photo/, /sharedhotel/, /chat/ and /adv/. Push: a member's UDP datagram
 * "userId" (heartbeat) or "userId,token" (ack) registers its address; while a message waits for that
 * member the server sends it an empty datagram, the command the app's receiver acts on (chat reload).
 */
public final class StubServer {
    interface Api {
        Map<String, Object> call(Req r) throws Exception;
    }

    private record Route(boolean login, Api api) {}

    private static final String BIND = System.getProperty("stubserver.host", "127.0.0.1");
    private static final boolean VERBOSE = Boolean.getBoolean("stubserver.verbose");

    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private DatagramSocket udp;
    private Thread udpThread;

    private StubServer() {
        AccountHandlers.register(this);
        PostHandlers.register(this);
        SocialHandlers.register(this);
        MiscHandlers.register(this);
    }

    void route(String path, boolean login, Api api) { routes.put(path, new Route(login, api)); }

    // ---- lifecycle and test hooks ---------------------------------------------------------------

    /** Starts the server. httpPort 0 = any free port; udpPort 0 = any free port, negative = no push. */
    public static StubServer start(int httpPort, int udpPort) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(BIND, httpPort), 50);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        if (udpPort >= 0) {
            s.udp = new DatagramSocket(new InetSocketAddress(BIND, udpPort));
            s.store.pusher = s::push;
            s.udpThread = new Thread(s::udpLoop, "stubserver-push");
            s.udpThread.setDaemon(true);
            s.udpThread.start();
        }
        s.http.start();
        String cities = System.getProperty("stubserver.cities");
        if (cities != null) s.loadCities(java.nio.file.Path.of(cities));
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public int udpPort() { return udp == null ? -1 : udp.getLocalPort(); }

    public String baseUrl() { return "http://" + BIND + ":" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (udp != null) udp.close();
    }

    /** The last SMS code generated for a mobile by account/getCaptcha2, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Store.Sms s = store.sms.get(Store.normMobile(mobile));
            return s == null ? null : s.code();
        }
    }

    /**
     * Sets up an upgrade: clients reporting a lower appVersion are told about it ("force" or optional).
     * The apk bytes, if given, are served at appUrl (/apk/pjd-CODE.apk).
     */
    public void setLatestVersion(int versionCode, String versionName, boolean force, String tip, byte[] apk) {
        synchronized (store) {
            store.latestCode = versionCode;
            store.latestName = versionName == null ? "" : versionName;
            store.latestForce = force;
            store.latestTip = tip == null ? "" : tip;
            store.latestApk = null;
            if (apk != null) {
                store.latestApk = "apk/pjd-" + versionCode + ".apk";
                store.files.put(store.latestApk, apk);
            }
        }
    }

    public void setLatestVersion(int versionCode, String versionName) {
        setLatestVersion(versionCode, versionName, false, "", null);
    }

    /** Adds a home-page ad (served under /adv/NAME) and bumps the ad-set version. */
    public void addIndexAd(String imageName, byte[] image, String clickUrl) {
        synchronized (store) {
            store.files.put("adv/" + imageName, image);
            store.ads.add(Json.obj("image", imageName, "url", clickUrl == null ? "" : clickUrl));
            store.adVersion++;
        }
    }

    /** Adds or renames a city (id as in the app's city table). */
    public void setCity(int id, String name) {
        synchronized (store) { store.cities.put(id, name); }
    }

    /** Replaces the city table from a UTF-8 file of "id,name" lines. */
    public void loadCities(java.nio.file.Path file) throws IOException {
        List<String> lines = java.nio.file.Files.readAllLines(file, StandardCharsets.UTF_8);
        synchronized (store) {
            store.cities.clear();
            for (String line : lines) {
                String[] p = line.split(",", 2);
                if (p.length == 2 && p[0].trim().matches("\\d+")) store.cities.put(Integer.parseInt(p[0].trim()), p[1].trim());
            }
        }
    }

    /** How many posts a member may publish per day (shared/canSharedHotel, hotel/infoRlsV2); default 5. */
    public void setMaxPostsPerDay(int n) {
        synchronized (store) { store.maxPostsPerDay = n; }
    }

    public List<String> feedback() { synchronized (store) { return new ArrayList<>(store.feedback); } }

    public List<String> crashReports() { synchronized (store) { return new ArrayList<>(store.crashReports); } }

    public List<String> postReports() { synchronized (store) { return new ArrayList<>(store.postReports); } }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int udpPort = args.length > 1 ? Integer.parseInt(args[1]) : 5050;
        StubServer s = start(port, udpPort);
        System.out.println("stub server listening on http://127.0.0.1:" + s.port() + "/");
        if (s.udp != null) System.out.println("push (UDP) on 127.0.0.1:" + s.udpPort());
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean api = routes.containsKey(path.startsWith("/") ? path.substring(1) : path) && !path.equals("/");
            if (!api && (ex.getRequestMethod().equalsIgnoreCase("GET") || ex.getRequestMethod().equalsIgnoreCase("HEAD"))) {
                serveFile(ex, path);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isBlank()) host = BIND + ":" + port();
            Req r = new Req(store, path.startsWith("/") ? path.substring(1) : path, host);
            byte[] body = ex.getRequestBody().readAllBytes();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, r);
            String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) parseMultipart(body, type, r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r);

            Map<String, Object> reply = new LinkedHashMap<>();
            int status = 200;
            synchronized (store) {
                r.session = sessionOf(ex);
                Route route = routes.get(r.path);
                if (route == null) {
                    status = 404;
                    reply = Json.obj("code", -1, "message", "unknown path: " + r.path);
                } else {
                    try {
                        if (route.login()) r.user();
                        Map<String, Object> payload = route.api().call(r);
                        reply.putAll(Json.obj("code", 0, "message", "", "sysTime", Store.fmt(System.currentTimeMillis())));
                        if (payload != null) reply.putAll(payload);
                    } catch (Req.ApiError e) {
                        reply = Json.obj("code", e.code, "message", e.getMessage(), "sysTime", Store.fmt(System.currentTimeMillis()));
                    }
                }
            }
            if (r.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession.id + "; Path=/; HttpOnly");
            }
            String json = Json.write(reply);
            if (VERBOSE) System.out.println("POST /" + r.path + " " + r.params.keySet() + r.files.keySet() + " -> " + json);
            send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // already answered
            }
        }
    }

    private Req.Session sessionOf(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("JSESSIONID")) {
                    Req.Session s = store.sessions.get(kv[1].trim());
                    if (s != null) return s;
                }
            }
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String key = path.startsWith("/") ? path.substring(1) : path;
        byte[] data;
        synchronized (store) {
            data = store.files.get(key);
            // thumbnails: "<name>_s" (photos, posts) and "<name>_0" (chat) fall back to the original
            if (data == null && (key.endsWith("_s") || key.endsWith("_0"))) data = store.files.get(key.substring(0, key.length() - 2));
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = key.startsWith("apk/") ? "application/vnd.android.package-archive"
                : data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? "image/png"
                : data.length > 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8 ? "image/jpeg"
                : data.length > 3 && data[0] == 'G' && data[1] == 'I' ? "image/gif" : "application/octet-stream";
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static void parseForm(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            r.add(k, v);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    private static String attr(String headers, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** multipart/form-data: parts with a filename are files, the rest are text fields. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // the CRLF before the next delimiter
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd + 4 <= end) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, end);
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                if (name != null) {
                    if (filename != null) r.files.put(name, content);
                    else r.add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- UDP push ---------------------------------------------------------------------------------

    /** Called with the store locked when a chat or system message waits for u. */
    private void push(Store.User u) {
        u.pushPending = true;
        if (u.pushAddr == null || udp == null) return;
        try {
            udp.send(new DatagramPacket(new byte[0], 0, u.pushAddr));
            if (VERBOSE) System.out.println("push -> user " + u.id + " at " + u.pushAddr);
        } catch (IOException e) {
            System.err.println("push to " + u.pushAddr + " failed: " + e);
        }
    }

    /** Heartbeat "userId" (resend a waiting push) or ack "userId,token" (push received). */
    private void udpLoop() {
        byte[] buf = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
                int comma = msg.indexOf(',');
                String id = comma < 0 ? msg : msg.substring(0, comma).trim();
                if (!id.matches("\\d{1,9}")) continue;
                synchronized (store) {
                    Store.User u = store.users.get(Integer.parseInt(id));
                    if (u == null) continue;
                    u.pushAddr = (InetSocketAddress) p.getSocketAddress();
                    if (comma >= 0) u.pushPending = false;
                    else if (u.pushPending || !u.inbox.isEmpty()) push(u);
                }
            } catch (IOException e) {
                if (!udp.isClosed()) System.err.println("push receive failed: " + e);
            }
        }
    }
}
