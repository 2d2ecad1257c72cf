/*
 * Backend replacement for the app's platform server (API, website pages, downloads), which cannot
 * be reached here: an HTTPS server on 127.0.0.1 written from the app's Retrofit interfaces and what
 * their callers read. Started by server.Main or in-process with Backend.start(port, dataDir).
 */
package server;

import server.oss.OssServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static server.Store.m;
import static server.Store.s;

public final class Backend {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final char[] PASS = "huohua-backend".toCharArray();
    final File dir;
    final Store store;
    final OssServer oss;
    final Accounts accounts = new Accounts(this);
    final Catalog catalog = new Catalog(this);
    final Money money = new Money(this);
    final Messages messages = new Messages(this);
    final Sys sys = new Sys(this);
    private final Http.Router router = new Http.Router();
    private final Http http;
    private final PrintWriter logFile;

    volatile long clockOffsetMs;
    volatile String appVersion = "1.0.0";
    volatile boolean appRequired;
    volatile String appDescription = "修复已知问题，提升稳定性";
    final Map<String, String> pluginVersions = new ConcurrentHashMap<>();

    private Backend(int port, File dir, int ossPort) throws Exception {
        this.dir = dir;
        dir.mkdirs();
        logFile = new PrintWriter(new FileWriter(new File(dir, "server.log"), StandardCharsets.UTF_8, true), true);
        store = new Store(new File(dir, "state.json"));
        oss = OssServer.start(ossPort, new File(dir, "oss"));
        if (store.fresh()) {
            store.root.put("seq", 100L);
            store.root.put("secret", Make.code("0123456789abcdef", 32));
            accounts.seed();
            catalog.seed();
            money.seed();
            messages.seed();
        }
        catalog.publish();
        store.save();
        accounts.routes(router);
        catalog.routes(router);
        money.routes(router);
        messages.routes(router);
        sys.routes(router);
        http = new Http(tls(), port, this::dispatch, () -> System.currentTimeMillis() + clockOffsetMs);
        log("backend on " + baseUrl() + " (oss on http://127.0.0.1:" + oss.port() + "), data " + dir.getAbsolutePath());
        accounts.printSeed();
        money.printCards();
    }

    /** Starts the backend on 127.0.0.1:port (0 picks a free port) with its OSS store on a free port. */
    public static Backend start(int port, File dataDir) throws Exception {
        return new Backend(port, dataDir, 0);
    }

    public static Backend start(int port, File dataDir, int ossPort) throws Exception {
        return new Backend(port, dataDir, ossPort);
    }

    public int port() {
        return http.port();
    }

    public int ossPort() {
        return oss.port();
    }

    public OssServer oss() {
        return oss;
    }

    /** The host setting the app takes (localhost:port), which it turns into https://localhost:port/. */
    public String host() {
        return "localhost:" + port();
    }

    public String baseUrl() {
        return "https://" + host() + "/";
    }

    public void stop() {
        http.stop();
        oss.stop();
        logFile.close();
    }

    public void setClockOffsetMs(long ms) {
        clockOffsetMs = ms;
    }

    public void setAppVersion(String version, boolean required) {
        appVersion = version;
        appRequired = required;
    }

    public void setPluginVersion(String type, String version) {
        pluginVersions.put(type, version);
    }

    public synchronized void setDisabled(String account, boolean disabled) {
        Map<String, Object> u = accounts.find(account);
        if (u == null) throw new IllegalArgumentException("no account " + account);
        u.put("disabled", disabled);
        store.save();
    }

    /** The last SMS code sent to the phone (the log has it too). */
    public String lastSmsCode(String phone) {
        return accounts.lastSms(phone);
    }

    /** The text of the captcha last drawn for key: the account for login, "redeem:" + userId for card redeem. */
    public String captchaText(String key) {
        return accounts.captchas.get(key);
    }

    public synchronized List<String> unusedCards() {
        return money.unusedCards();
    }

    void log(String line) {
        String l = "[backend " + Store.now() + "] " + line;
        System.out.println(l);
        logFile.println(l);
    }

    String userOf(Http.Req q) {
        Map<String, Object> t = store.get("tokens", q.h("token"));
        return t != null && store.get("users", s(t.get("userId"))) != null ? s(t.get("userId")) : null;
    }

    /** The logged-in user's id; 401 without a valid token, -16 for a disabled account. */
    String auth(Http.Req q) {
        String uid = userOf(q);
        if (uid == null) throw new Http.ApiError(401, 401, "登录已失效，请重新登录");
        accounts.checkEnabled(store.get("users", uid));
        return uid;
    }

    private Http.Res dispatch(Http.Req q) {
        Http.Res r;
        try {
            if (q.path.startsWith("__stub/")) r = admin(q);
            else {
                Http.Handler h = router.find(q);
                if (h == null) r = sys.page(q);
                else {
                    Object out;
                    synchronized (this) {
                        try {
                            out = h.handle(q);
                        } finally {
                            if (!q.method.equals("GET")) store.save();
                        }
                    }
                    r = out instanceof Http.Res ? (Http.Res) out : json(200, out);
                }
            }
        } catch (Http.ApiError e) {
            r = json(e.status, m("code", e.code, "msg", e.getMessage()));
        } catch (Exception e) {
            log("error on " + q.path + ": " + e);
            r = json(500, m("code", 500, "msg", "服务器错误：" + e.getMessage()));
        }
        Map<String, String> shown = new java.util.TreeMap<>(q.params);
        shown.replaceAll((k, v) -> k.toLowerCase().contains("password") ? "***" : v);
        log(q.method + " /" + q.path + (shown.isEmpty() ? "" : " " + shown) + " -> " + r.status
                + (r.headers.containsKey("Content-Range") ? " " + r.headers.get("Content-Range") : ""));
        return r;
    }

    @SuppressWarnings("unchecked")
    static Http.Res json(int status, Object body) {
        if (body instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) body;
            map.putIfAbsent("code", status < 300 ? 0 : status);
            map.putIfAbsent("msg", "success");
        }
        return new Http.Res(status, "application/json; charset=utf-8", Make.utf8(Store.GSON.toJson(body)));
    }

    /** Settings for tests and the start command, under /__stub/. */
    private synchronized Http.Res admin(Http.Req q) throws Exception {
        String what = q.path.substring(7);
        if (what.equals("settings") && q.method.equals("POST")) {
            if (!q.p("clockOffsetMs").isEmpty()) clockOffsetMs = Long.parseLong(q.p("clockOffsetMs"));
            if (!q.p("appVersion").isEmpty()) setAppVersion(q.p("appVersion"), Store.b(q.p("appRequired")));
            if (!q.p("pluginVersion").isEmpty()) setPluginVersion(q.p("pluginType"), q.p("pluginVersion"));
            if (!q.p("disable").isEmpty()) setDisabled(q.p("disable"), true);
            if (!q.p("enable").isEmpty()) setDisabled(q.p("enable"), false);
            if (!q.p("ebookVersion").isEmpty()) {
                catalog.newEbookVersion(q.p("ebookVersion"));
                store.save();
            }
        }
        List<String> disabled = new ArrayList<>();
        for (Map<String, Object> u : store.rows("users", u -> Store.b(u.get("disabled")))) disabled.add(s(u.get("account")));
        switch (what) {
            case "settings":
                return json(200, m("clockOffsetMs", clockOffsetMs, "appVersion", appVersion, "appRequired", appRequired,
                        "pluginVersions", pluginVersions, "disabled", disabled, "ossPort", oss.port()));
            case "sms":
                return json(200, m("phone", q.p("phone"), "smsCode", lastSmsCode(q.p("phone"))));
            case "captcha":
                return json(200, m("key", q.p("key"), "text", captchaText(q.p("key"))));
            case "cards":
                return json(200, m("list", unusedCards()));
            default:
                return json(404, m("code", 404, "msg", "no such setting"));
        }
    }

    /** A self-signed certificate for localhost, made once with keytool (stubs/server/backend.p12). */
    private static final File KEYS = new File("stubs/server/backend.p12");

    /**
     * Serves KEYS. The device trusts it, as a device set up for this server does: the file is this
     * process's trust store, which the app's certificate checks read (the tests' JVM gets the same
     * setting from surefire, before any app starts).
     */
    private SSLContext tls() throws Exception {
        File ks = KEYS.getAbsoluteFile();
        System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static Set<String> ids(String csv) {
        Set<String> out = new java.util.LinkedHashSet<>();
        for (String id : csv.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }
}
