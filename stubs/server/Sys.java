/*
 * Backend replacement, system side: boot pages, app version check (settable latest version, an APK
 * it serves), player/font package version checks (zips it serves), device and log reports,
 * feedback, the speed test download, files and media, and the small web pages the app loads.
 */
package server;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static server.Http.fail;
import static server.Store.m;
import static server.Store.s;

final class Sys {
    private static final String V = "api-app/v1/app/";
    private final Backend b;

    Sys(Backend b) {
        this.b = b;
    }

    private File file(String rel) {
        return new File(new File(b.dir, "files"), rel);
    }

    static int compare(String a, String c) {
        String[] x = a.split("\\."), y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The served package of a player or font type ("0" courseware, "1" fonts, "5" e-book, "11" component). */
    Map<String, Object> pluginVersion(String type) throws Exception {
        String v = b.pluginVersions.getOrDefault(type, "1.0.0");
        String rel = "plugins/" + type + "-" + v + ".zip";
        if (!file(rel).isFile()) {
            Make.zip(file(rel), m("version.json", Make.utf8("{\"version\":\"" + v + "\",\"type\":\"" + type + "\"}"),
                    "index.html", Make.utf8("<!doctype html><html><head><meta charset=\"utf-8\"></head><body>player " + type + " " + v + "</body></html>")), "");
        }
        return m("version", m("version", v, "url", b.baseUrl() + "files/" + rel, "type", type));
    }

    private Map<String, Object> bootPage(String id, String device, int w, int h) throws Exception {
        String rel = "media/boot-" + device + ".png";
        if (!file(rel).isFile()) {
            file(rel).getParentFile().mkdirs();
            Files.write(file(rel).toPath(), Make.picture("示例课堂 · 开学季", w, h, new Color(0xFF7043)));
        }
        return m("id", id, "startDate", Store.day(-1), "endDate", Store.day(365), "url", b.baseUrl() + rel, "remark", "开学季",
                "createDate", System.currentTimeMillis(), "enable", 1, "mediaType", "image", "linkUrl", "", "linkTitle", "", "device", device);
    }

    void routes(Http.Router r) {
        r.on("GET", V + "config/boot/page", q -> List.of(bootPage("bp-pad", "pad", 1280, 800), bootPage("bp-phone", "phone", 720, 1280)));
        r.on("POST", V + "config/version/check", q -> {
            if (compare(b.appVersion, q.p("version")) <= 0) return m("msg", "已是最新版本");
            String rel = "app/huohua-" + b.appVersion + ".apk";
            if (!file(rel).isFile()) {
                byte[] payload = new byte[300_000];
                Make.RND.nextBytes(payload);
                Make.zip(file(rel), m("AndroidManifest.xml", Make.utf8("<manifest package=\"com.garvebex.huohua\" android:versionName=\""
                        + b.appVersion + "\"/>"), "assets/payload.bin", payload), "");
            }
            return m("version", m("version", b.appVersion, "description", b.appDescription, "isRequired", b.appRequired,
                    "url", b.baseUrl() + "files/" + rel));
        });
        for (String path : new String[]{V + "plugin/version/check", V + "config/player/component/version/check"}) {
            r.on("GET", path, q -> pluginVersion(q.p("type").isEmpty() ? "11" : q.p("type")));
        }
        r.on("POST", V + "log/device", q -> {
            b.store.put("deviceLogs", m("id", b.store.id("dl"), "time", Store.now(), "info", q.json()));
            b.log("device info " + new String(q.body, java.nio.charset.StandardCharsets.UTF_8));
            return m("msg", "ok");
        });
        r.on("POST", V + "log/upload", q -> {
            b.store.put("logUploads", m("id", b.store.id("lu"), "device", q.p("device"), "url", q.p("url"), "time", Store.now()));
            b.log("log file reported: " + q.p("url") + " from " + q.p("device"));
            return m("msg", "ok");
        });
        r.on("POST", V + "log/login/info", q -> {
            b.log("login info " + new String(q.body, java.nio.charset.StandardCharsets.UTF_8));
            return m("msg", "ok");
        });
        r.on("POST", V + "suggestion/add", q -> {
            if (q.p("suggestion").isEmpty()) throw fail("请输入反馈内容");
            b.store.put("feedback", m("id", b.store.id("fb"), "userId", s(b.userOf(q)), "suggestion", q.p("suggestion"),
                    "contact", q.p("contact"), "version", q.p("version"), "time", Store.now()));
            b.log("feedback: " + q.p("suggestion") + " (" + q.p("contact") + ")");
            return m("msg", "感谢您的反馈");
        });
    }

    /** Everything that is not an API call: files, media, the speed test and the web pages. */
    Http.Res page(Http.Req q) throws Exception {
        String p = q.path;
        if (!q.method.equals("GET") && !q.method.equals("HEAD")) return Backend.json(404, m("code", 404, "msg", "接口不存在"));
        if (p.equals("speedtest") || p.startsWith("speedtest/")) {
            byte[] data = new byte[Math.max(1, Math.min(q.i("size", 1 << 20), 50 << 20))];
            Make.RND.nextBytes(data);
            return Http.Res.bytes("application/octet-stream", data, "");
        }
        File www = new File(new File(b.dir, "www"), p.isEmpty() ? "index.html" : p);
        if (www.isDirectory()) www = new File(www, "index.html");
        if ((p.startsWith("files/") || p.startsWith("media/")) && !p.contains("..")) {
            www = file(p.startsWith("files/") ? p.substring(6) : p);
        }
        if (www.isFile() && !p.contains("..")) {
            String n = www.getName();
            String type = n.endsWith(".png") ? "image/png" : n.endsWith(".html") ? "text/html; charset=utf-8"
                    : n.endsWith(".apk") ? "application/vnd.android.package-archive" : n.endsWith(".zip") ? "application/zip" : "application/octet-stream";
            Http.Res r = Http.Res.bytes(type, Files.readAllBytes(www.toPath()), q.h("range"));
            if (p.startsWith("files/")) r.rateKbps = b.oss.rateKbps(); // the APK and the player packages, at the OSS rate
            return r;
        }
        String html;
        synchronized (b) {
            html = Pages.html(b, q);
        }
        return html == null ? Backend.json(404, m("code", 404, "msg", "页面不存在"))
                : new Http.Res(200, "text/html; charset=utf-8", Make.utf8(html));
    }
}
