/*
 * Backend replacement, catalogue: components, courseware, recommended microlectures, curricula,
 * e-books (zips it makes and puts into the OSS store), textbooks and subjects; search with paging
 * and suggestions; favourites per user; permissions from its own data (free, VIP or bought);
 * each user's own microlectures and curricula.
 */
package server;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Http.fail;
import static server.Store.d;
import static server.Store.m;
import static server.Store.s;

final class Catalog {
    private static final String V = "api-app/v1/app/";
    private static final String[] KINDS = {"component", "courseware", "microlecture", "curriculum"};
    private final Backend b;

    Catalog(Backend b) {
        this.b = b;
    }

    void seed() {
        String[][] comps = {{"c1", "勾股定理动画演示", "h5", "0", "初中", "初中数学"}, {"c2", "二次函数图像探究", "h5", "12", "初中", "初中数学"},
                {"c3", "细胞分裂过程", "video", "8", "高中", "高中生物"}, {"c4", "古诗朗读：静夜思", "audio", "0", "小学", "小学语文"},
                {"c5", "英语字母歌", "video", "5", "小学", "小学英语"}, {"c6", "集合的基本运算", "h5", "10", "高中", "高中数学"}};
        for (String[] c : comps) {
            b.store.put("components", item(c[0], c[1], c[4], c[5], c[0].equals("c4") ? "u3" : "u2",
                    "bizId", "biz-" + c[0], "mediaType", c[2], "price", Double.parseDouble(c[3])));
        }
        String[][] cws = {{"cw1", "KJ1001", "勾股定理", "初中", "初中数学", "u2"}, {"cw2", "KJ1002", "一元二次方程", "初中", "初中数学", "u2"},
                {"cw3", "KJ1003", "静夜思赏析", "小学", "小学语文", "u3"}, {"cw4", "KJ1004", "细胞的结构", "高中", "高中生物", "u3"}};
        for (String[] c : cws) {
            b.store.put("coursewares", item(c[0], c[2], c[3], c[4], c[5], "code", c[1], "version", 1, "price", 0.0, "ratio", "16:9"));
        }
        String[][] mls = {{"m1", "勾股定理的证明", "初中", "初中数学", "u2", "cw1", "c1"}, {"m2", "一元二次方程的解法", "初中", "初中数学", "u2", "cw2", "c2"},
                {"m3", "静夜思朗读指导", "小学", "小学语文", "u3", "cw3", "c4"}, {"m4", "细胞结构精讲", "高中", "高中生物", "u3", "cw4", "c3"}};
        for (String[] c : mls) {
            b.store.put("microlectures", item(c[0], c[1], c[2], c[3], c[4], "microlectureName", c[1], "coursewareId", c[5],
                    "componentId", c[6], "comment", c[1] + "，课堂精讲", "tagName", c[3], "duration", 300, "ratio", "16:9", "playCount", 0));
        }
        curriculum("k1", "初中数学·勾股定理单元", "初中", "初中数学", "u2", "", "component:c1", "component:c2", "courseware:cw1", "microlecture:m1");
        curriculum("k2", "小学语文·古诗鉴赏", "小学", "小学语文", "u3", "", "component:c4", "courseware:cw3", "microlecture:m3");
        String[][] books = {{"e1", "数学思维训练", "ebook", ""}, {"e2", "古诗词精选", "ebook", "hh-e2-secret"}, {"e3", "英语同步练习", "ebook_exercise", ""}};
        for (String[] e : books) {
            b.store.put("ebooks", m("id", e[0], "bookId", e[0], "name", e[1], "type", e[2], "password", e[3], "author", "示例课堂教研组",
                    "cover", "media/cover-" + e[0] + ".png", "version", 1, "updateTime", Store.now()));
        }
        String tb = "高中|数学|人教A版,北师大版,苏教版;高中|生物|人教版;初中|数学|人教版,北师大版;初中|语文|部编版;小学|语文|部编版;小学|数学|人教版,北师大版;小学|英语|外研版";
        for (String spec : tb.split(";")) {
            String[] p = spec.split("\\|");
            for (String press : p[2].split(",")) {
                String id = b.store.id("t");
                b.store.put("textbooks", m("id", id, "name", p[0] + p[1] + "（" + press + "）", "press", press, "schoolLevel", p[0],
                        "subject", p[0] + p[1], "version", 1, "coverImage", ""));
            }
        }
    }

    private Map<String, Object> item(String id, String title, String level, String subject, String author, Object... more) {
        Map<String, Object> r = m("id", id, "title", title, "schoolLevel", level, "subject", subject, "authorId", author,
                "cover", "media/cover-" + id + ".png", "status", 1, "viewCount", 0, "downloadCount", 0, "shareCount", 0,
                "createTime", Store.now(), "updateTime", Store.now());
        r.putAll(m(more));
        return r;
    }

    private void curriculum(String id, String title, String level, String subject, String author, String parent, String... contents) {
        Map<String, Object> k = item(id, title, level, subject, author, "parentId", parent, "level", 0, "contentJson", new ArrayList<>());
        b.store.put("curricula", k);
        for (String c : contents) addContent(k, c.split(":")[1], c.split(":")[0]);
    }

    /**
     * Makes the e-book and component zips once (kept in the data dir), puts them into the OSS store, draws covers. An
     * e-book carries 100 KB of filler, so that at a low OSS rate its download can be watched, paused and resumed.
     * A book keeps its address over its versions: the app updates its copy from the address it kept.
     */
    void publish() throws Exception {
        File files = new File(b.dir, "files");
        for (Map<String, Object> e : b.store.t("ebooks").values()) {
            String id = s(e.get("id"));
            File zip = new File(files, "ebooks/" + id + ".zip");
            byte[] data = zip.isFile() ? Files.readAllBytes(zip.toPath()) : Make.zip(zip, m(
                    "index.html", Make.utf8("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + e.get("name")
                            + "</title></head><body><h1>" + e.get("name") + "</h1><p><a href=\"chapter1.html\">第一章</a></p></body></html>"),
                    "chapter1.html", Make.utf8("<!doctype html><html><head><meta charset=\"utf-8\"></head><body><h2>第一章</h2><p>"
                            + e.get("name") + "：正文（第 " + e.get("version") + " 版）。</p></body></html>"),
                    "book.json", Make.utf8(Store.GSON.toJson(m("bookId", id, "name", e.get("name"), "type", e.get("type"), "chapters", 1))),
                    "filler.bin", Make.noise(100 * 1024)), s(e.get("password")));
            String bucket = "https://ebook-bucket.storage.example/";
            String key = e.containsKey("ossPath") ? s(e.get("ossPath")).substring(bucket.length()) : "ebooks/" + id + "/" + e.get("version") + ".zip";
            b.oss.put("ebook-bucket", key, data);
            e.put("ossPath", bucket + key);
            e.put("md5", Make.hash("MD5", data));
            e.put("size", data.length);
        }
        for (Map<String, Object> c : b.store.t("components").values()) {
            String key = "components/" + c.get("bizId") + ".zip";
            File zip = new File(files, key);
            byte[] data = zip.isFile() ? Files.readAllBytes(zip.toPath()) : Make.zip(zip, Map.of("index.html",
                    Make.utf8("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + c.get("title") + "</title></head><body><h1>"
                            + c.get("title") + "</h1></body></html>")), "");
            b.oss.put("component-bucket", key, data);
            c.put("file", "https://component-bucket.storage.example/" + key);
            c.put("md5", Make.hash("MD5", data));
            c.put("size", data.length);
        }
        Color[] colors = {new Color(0x3F51B5), new Color(0x009688), new Color(0xE91E63), new Color(0xFF9800)};
        int i = 0;
        for (String t : new String[]{"components", "coursewares", "microlectures", "curricula", "ebooks"}) {
            for (Map<String, Object> r : b.store.t(t).values()) {
                File f = new File(files, s(r.get("cover")));
                if (!f.isFile() && !s(r.get("cover")).isEmpty()) {
                    f.getParentFile().mkdirs();
                    Files.write(f.toPath(), Make.picture(s(r.get(t.equals("ebooks") ? "name" : "title")), 320, 240, colors[i++ % 4]));
                }
            }
        }
    }

    /**
     * Publishes a new version of e-book id: new content at the book's address, a higher version and update time, the
     * new content's md5 and size. md5Val, by which the app knows its copy of the book, stays the book's first md5.
     */
    void newEbookVersion(String id) throws Exception {
        Map<String, Object> e = b.store.get("ebooks", id);
        if (e == null) throw fail("no e-book " + id);
        e.putIfAbsent("md5Val", e.get("md5"));
        e.put("version", (long) d(e.get("version")) + 1);
        e.put("updateTime", Store.now());
        Files.deleteIfExists(new File(b.dir, "files/ebooks/" + id + ".zip").toPath());
        publish();
        b.log("e-book " + id + " version " + e.get("version") + " at " + e.get("ossPath") + ", md5 " + e.get("md5"));
    }

    // ---- views ----

    private String url(Object rel) {
        String r = s(rel);
        return r.isEmpty() || r.startsWith("http") ? r : b.baseUrl() + r;
    }

    private Map<String, Object> author(Object uid) {
        Map<String, Object> u = b.store.get("users", s(uid));
        return u == null ? m("userId", uid, "nickName", "老师") : m("userId", uid, "nickName", u.get("nickName"), "headImg", u.get("headImg"));
    }

    private Map<String, Object> full(Map<String, Object> r, String uid, String kind) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        v.remove("cover");
        v.put("coverImg", url(r.get("cover")));
        v.put("coverImage", url(r.get("cover")));
        v.put("teacher", author(r.get("authorId")).get("nickName"));
        v.put("isCollected", uid != null && favs(uid, kind).contains(kind.equals("courseware") ? s(r.get("code")) : s(r.get("id"))));
        return v;
    }

    private Map<String, Object> product(Map<String, Object> r, boolean component) {
        String biz = s(r.get(component ? "bizId" : "id"));
        return m("id", r.get("id"), "bizId", biz, "prodId", biz, "mediaType", component ? r.get("mediaType") : "microlecture",
                "code", "", "version", 0, "title", r.get("title"), "avatar", author(r.get("authorId")).get("headImg"),
                "coverImage", url(r.get("cover")));
    }

    private Map<String, Object> courseware(Map<String, Object> r) {
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) images.add(url(r.get("cover")));
        Map<String, Object> v = full(r, null, "courseware");
        v.putAll(m("image", url(r.get("cover")), "thumbnails", url(r.get("cover")), "images", images,
                "author", author(r.get("authorId")), "tag", r.get("subject"), "recommend", true));
        return v;
    }

    private Map<String, Object> curriculumView(Map<String, Object> k, String uid) {
        Map<String, Object> v = full(k, uid, "curriculum");
        List<Object> contents = new ArrayList<>();
        for (Map<String, Object> c : contents(k)) {
            Map<String, Object> cv = new LinkedHashMap<>(c);
            cv.put("coverImage", url(c.get("cover")));
            cv.remove("cover");
            contents.add(cv);
        }
        for (Map<String, Object> sub : b.store.rows("curricula", x -> k.get("id").equals(x.get("parentId")))) contents.add(curriculumView(sub, uid));
        v.put("contentJson", contents);
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> contents(Map<String, Object> k) {
        return (List<Map<String, Object>>) k.computeIfAbsent("contentJson", x -> new ArrayList<>());
    }

    // ---- lookups ----

    Map<String, Object> component(String idOrBiz) {
        for (Map<String, Object> c : b.store.t("components").values()) {
            if (idOrBiz.equals(c.get("id")) || idOrBiz.equals(c.get("bizId"))) return c;
        }
        return null;
    }

    Map<String, Object> coursewareByCode(String code) {
        for (Map<String, Object> c : b.store.t("coursewares").values()) {
            if (code.equals(c.get("code")) || code.equals(c.get("id"))) return c;
        }
        return null;
    }

    /** The catalogue row of a kind for an id (a code for courseware), or null. */
    Map<String, Object> find(String kind, String id) {
        switch (kind) {
            case "component":
                return component(id);
            case "courseware":
                return coursewareByCode(id);
            case "microlecture":
                return b.store.get("microlectures", id);
            case "curriculum":
                return b.store.get("curricula", id);
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    List<String> favs(String uid, String kind) {
        Map<String, Object> all = (Map<String, Object>) b.store.root.computeIfAbsent("favs", k -> new LinkedHashMap<>());
        Map<String, Object> mine = (Map<String, Object>) all.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        return (List<String>) mine.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private Object uncollect(Http.Req q, String kind, String csv) {
        favs(b.auth(q), kind).removeAll(Backend.ids(csv));
        return m("msg", "取消收藏成功");
    }

    private Map<String, Object> collectPage(Http.Req q, String kind, int pageSize) {
        String uid = b.auth(q);
        List<Object> out = new ArrayList<>();
        for (String id : favs(uid, kind)) {
            Map<String, Object> r = find(kind, id);
            if (r == null) continue;
            if (kind.equals("component")) out.add(m("id", r.get("id"), "bizId", r.get("bizId"), "coverImg", url(r.get("cover")), "status", r.get("status"), "title", r.get("title")));
            else if (kind.equals("courseware")) out.add(courseware(r));
            else if (kind.equals("microlecture")) out.add(m("id", r.get("id"), "coverImage", url(r.get("cover")), "status", r.get("status"), "title", r.get("title")));
            else out.add(curriculumView(r, uid));
        }
        return Store.page(out, q.i("pageNo", 1), pageSize > 0 ? pageSize : q.i("pageSize", 20));
    }

    boolean hasPerm(String uid, Map<String, Object> item) {
        if (d(item.get("price")) <= 0) return true;
        Map<String, Object> u = uid == null ? null : b.store.get("users", uid);
        return u != null && (b.money.vip(u, "vipEnd") || b.money.bought(uid, s(item.get("bizId"))));
    }

    private List<Map<String, Object>> search(String table, String word) {
        String w = word.toLowerCase(Locale.ROOT);
        return b.store.rows(table, r -> (s(r.get("title")) + " " + r.get("subject") + " " + r.get("schoolLevel")).toLowerCase(Locale.ROOT).contains(w));
    }

    private Map<String, Object> ownCurriculum(String uid, String id) {
        Map<String, Object> k = b.store.get("curricula", id);
        if (k == null || !uid.equals(k.get("authorId"))) throw fail("课程不存在");
        return k;
    }

    private Object[] content(String uid, String id) {
        for (Map<String, Object> k : b.store.rows("curricula", x -> uid.equals(x.get("authorId")))) {
            for (Map<String, Object> c : contents(k)) if (id.equals(c.get("id"))) return new Object[]{k, c};
        }
        throw fail("内容不存在");
    }

    private Map<String, Object> addContent(Map<String, Object> k, String resourceId, String type) {
        Map<String, Object> r = find(type, resourceId);
        if (r == null) throw fail("资源不存在");
        Map<String, Object> c = m("id", b.store.id("kc"), "parentId", k.get("id"), "resourceId", r.get("id"), "type", type,
                "title", r.get("title"), "cover", r.get("cover"), "bizId", r.get("bizId"), "code", r.get("code"),
                "version", r.get("version"), "mediaType", type.equals("component") ? r.get("mediaType") : type,
                "level", (int) d(k.get("level")) + 1, "status", 1, "createTime", Store.now());
        contents(k).add(c);
        return c;
    }

    private Map<String, Object> copyCurriculum(Map<String, Object> k, String parent, String title) {
        Map<String, Object> c = Store.GSON.fromJson(Store.GSON.toJson(k), LinkedHashMap.class);
        String id = b.store.id("k");
        c.putAll(m("id", id, "parentId", parent, "title", title, "createTime", Store.now(), "updateTime", Store.now()));
        for (Map<String, Object> x : contents(c)) x.putAll(m("id", b.store.id("kc"), "parentId", id));
        b.store.put("curricula", c);
        for (Map<String, Object> sub : b.store.rows("curricula", x -> k.get("id").equals(x.get("parentId")))) copyCurriculum(sub, id, s(sub.get("title")));
        return c;
    }

    private void deleteCurriculum(String id) {
        b.store.t("curricula").remove(id);
        for (Map<String, Object> sub : b.store.rows("curricula", x -> id.equals(x.get("parentId")))) deleteCurriculum(s(sub.get("id")));
    }

    private Map<String, Object> subjects(String level) {
        String[] names = level.equals("小学") ? new String[]{"语文", "数学", "英语"} : new String[]{"语文", "数学", "英语", "物理", "化学", "生物"};
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) out.add(m("id", level + "-" + i, "name", level + names[i], "schoolLevel", level));
        return m("list", out);
    }

    @SuppressWarnings("unchecked")
    void routes(Http.Router r) {
        r.on("GET", V + "component/type/list", q -> m("result", List.of(m("type", "h5", "name", "互动组件", "unzip", true),
                m("type", "video", "name", "视频", "unzip", false), m("type", "audio", "name", "音频", "unzip", false),
                m("type", "image", "name", "图片", "unzip", false))));
        r.on("GET", V + "component/detail/{id}", q -> {
            Map<String, Object> c = component(q.p("id"));
            if (c == null) throw fail("组件不存在");
            c.put("viewCount", d(c.get("viewCount")) + 1);
            Map<String, Object> v = full(c, b.userOf(q), "component");
            v.put("hasPerm", hasPerm(b.userOf(q), c));
            return m("result", v, "component", v);
        });
        r.on("GET", V + "component/permission/{id}", q -> {
            Map<String, Object> c = component(q.p("id"));
            if (c == null) throw fail("组件不存在");
            return m("hasPerm", hasPerm(b.userOf(q), c));
        });
        r.on("POST", V + "component/batCancelCollect", q -> uncollect(q, "component", q.p("componentIds")));
        r.on("GET", V + "component/collect/list", q -> collectPage(q, "component", 0));

        r.on("GET", V + "courseware/list", q -> {
            String uid = b.auth(q);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : b.store.rows("forks", x -> uid.equals(x.get("userId")) && s(x.get("title")).contains(q.p("search")))) {
                Map<String, Object> v = courseware(coursewareByCode(s(f.get("code"))));
                v.putAll(m("version", f.get("version"), "updateTime", f.get("updateTime")));
                out.add(v);
            }
            out.sort(Store.b(q.p("titleSort")) ? Comparator.comparing(x -> s(x.get("title"))) : Comparator.comparing((Map<String, Object> x) -> s(x.get("updateTime"))).reversed());
            return m("list", out, "result", out, "total", out.size());
        });
        r.on("GET", V + "courseware/get/{code}/{cversion}", q -> coursewareDetail(q));
        r.on("GET", V + "courseware/get/{code}", q -> coursewareDetail(q));
        r.on("POST", V + "courseware/fork", q -> {
            String uid = b.auth(q);
            Map<String, Object> c = coursewareByCode(q.p("code"));
            if (c == null) throw fail("课件不存在");
            String version = q.p("version").isEmpty() ? s(c.get("version")) : q.p("version");
            b.store.put("forks", m("id", uid + "|" + c.get("code"), "userId", uid, "code", c.get("code"), "version", version,
                    "title", c.get("title"), "updateTime", Store.now()));
            return m("msg", "复刻成功", "code", c.get("code"), "version", version);
        });
        r.on("GET", V + "courseware/image/get", q -> {
            Map<String, Object> c = coursewareByCode(q.p("code"));
            if (c == null) throw fail("课件不存在");
            Object images = courseware(c).get("images");
            return m("images", images, "result", images, "list", images);
        });
        r.on("GET", V + "courseware/permission/{id}", q -> {
            Map<String, Object> c = coursewareByCode(q.p("id"));
            if (c == null) throw fail("课件不存在");
            return m("hasPerm", hasPerm(b.userOf(q), c));
        });
        r.on("POST", V + "courseware/version/check", q -> b.sys.pluginVersion("0"));
        r.on("POST", V + "courseware/batCancelCollect", q -> uncollect(q, "courseware", q.p("codes")));
        r.on("GET", V + "courseware/collect/list", q -> collectPage(q, "courseware", 0));

        r.on("POST", V + "microlecture", q -> {
            String uid = b.auth(q);
            Map<String, Object> ml = q.json();
            if (s(ml.get("id")).isEmpty()) ml.put("id", b.store.id("ml"));
            ml.putAll(m("authorId", uid, "createTime", Store.now(), "uploadTime", Store.now()));
            b.store.put("mine", ml);
            return m("msg", "保存成功", "id", ml.get("id"), "microlecture", ml);
        });
        r.on("GET", V + "microlecture/list", q -> {
            String uid = b.auth(q);
            List<Map<String, Object>> out = b.store.rows("mine", x -> uid.equals(x.get("authorId"))
                    && (q.p("status").isEmpty() || q.p("status").equals(s(x.get("status")))));
            out.sort(Comparator.comparing((Map<String, Object> x) -> s(x.get("createTime"))).reversed());
            return m("list", out, "result", out, "total", out.size());
        });
        r.on("DELETE", V + "microlecture/delete/{id}", q -> {
            String uid = b.auth(q);
            Map<String, Object> ml = b.store.get("mine", q.p("id"));
            if (ml == null || !uid.equals(ml.get("authorId"))) throw fail("微课不存在");
            b.store.t("mine").remove(q.p("id"));
            return m("msg", "删除成功");
        });
        r.on("GET", V + "microlecture/detail/{id}", q -> {
            Map<String, Object> ml = b.store.get("mine", q.p("id"));
            if (ml == null && b.store.get("microlectures", q.p("id")) != null) ml = full(b.store.get("microlectures", q.p("id")), b.userOf(q), "microlecture");
            if (ml == null) throw fail("微课不存在");
            return m("result", ml, "microlecture", ml);
        });
        r.on("POST", V + "microlecture/update", q -> {
            String uid = b.auth(q);
            Map<String, Object> ml = b.store.get("mine", q.p("microlectureId"));
            if (ml == null || !uid.equals(ml.get("authorId"))) throw fail("微课不存在");
            for (String k : new String[]{"microlectureName", "comment", "schoolLevel", "subjectName", "tagName", "knowledgePointId"}) ml.put(k, q.p(k));
            ml.put("status", q.i("status", 0));
            return m("msg", "保存成功", "microlecture", ml);
        });
        r.on("GET", V + "microlecture/recommend/{id}", q -> {
            Map<String, Object> ml = b.store.get("microlectures", q.p("id"));
            if (ml == null) throw fail("微课不存在");
            ml.put("viewCount", d(ml.get("viewCount")) + 1);
            Map<String, Object> cw = b.store.get("coursewares", s(ml.get("coursewareId")));
            Map<String, Object> c = component(s(ml.get("componentId")));
            String uid = b.userOf(q);
            Map<String, Object> v = m("microlectureId", ml.get("id"), "microlectureName", ml.get("title"), "microlecturePath", url(ml.get("microlecturePath")),
                    "microlectureImageCover", url(ml.get("cover")), "microlectureAuthor", author(ml.get("authorId")).get("nickName"),
                    "microlectureComment", ml.get("comment"), "microlectureSubjectName", ml.get("subject"), "microlectureKonwledgePointName", ml.get("tagName"),
                    "microlectureRatio", ml.get("ratio"), "microlectureViewCount", ml.get("viewCount"), "status", ml.get("status"),
                    "isCollected", uid != null && favs(uid, "microlecture").contains(s(ml.get("id"))));
            if (cw != null) v.putAll(m("coursewareId", cw.get("id"), "coursewareCode", cw.get("code"), "coursewareVersion", s(cw.get("version")),
                    "coursewareTitle", cw.get("title"), "coursewareImageCover", url(cw.get("cover")), "coursewareViewCount", cw.get("viewCount")));
            if (c != null) v.putAll(m("componentId", c.get("id"), "componentTitle", c.get("title"), "componentCoverImg", url(c.get("cover")),
                    "componentMediaType", c.get("mediaType"), "componentViewCount", c.get("viewCount")));
            return m("result", v, "detail", v);
        });
        r.on("GET", V + "microlecture/recommend/collect/list", q -> collectPage(q, "microlecture", 0));
        r.on("DELETE", V + "microlecture/recommend/bat/discollect", q -> uncollect(q, "microlecture", q.p("ids")));

        r.on("POST", V + "collect", q -> {
            String uid = b.auth(q);
            String kind = q.p("type");
            Map<String, Object> item = find(kind, q.p("id"));
            if (item == null || !List.of(KINDS).contains(kind)) throw fail("收藏内容不存在");
            String key = s(item.get(kind.equals("courseware") ? "code" : "id"));
            List<String> f = favs(uid, kind);
            f.remove(key);
            f.add(0, key);
            return m("msg", "收藏成功");
        });

        r.on("GET", V + "curriculum/tree/list", q -> {
            String uid = b.auth(q);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> k : b.store.rows("curricula", x -> uid.equals(x.get("authorId")) && s(x.get("parentId")).isEmpty())) out.add(curriculumView(k, uid));
            return Store.page(out, q.i("pageNo", 1), q.i("pageSize", -1));
        });
        r.on("GET", V + "curriculum/collect/list", q -> collectPage(q, "curriculum", 0));
        r.on("GET", V + "resource/detail/{id}", q -> {
            for (String kind : KINDS) {
                Map<String, Object> x = find(kind, q.p("id"));
                if (x == null || kind.equals("curriculum")) continue;
                Map<String, Object> v = m("id", x.get("id"), "bizId", x.getOrDefault("bizId", x.get("id")), "title", x.get("title"),
                        "originTitle", x.get("title"), "coverImage", url(x.get("cover")), "file", x.get("file"), "md5", x.get("md5"),
                        "size", x.get("size"), "type", kind, "createTime", x.get("createTime"), "updateTime", x.get("updateTime"),
                        "viewCount", x.get("viewCount"));
                return m("result", v, "resource", v);
            }
            throw fail("资源不存在");
        });
        r.on("GET", V + "curriculum/sub/tree/{id}", q -> {
            Map<String, Object> k = b.store.get("curricula", q.p("id"));
            if (k == null) throw fail("课程不存在");
            Map<String, Object> v = curriculumView(k, b.userOf(q));
            return m("result", v, "curriculum", v);
        });
        r.on("POST", V + "curriculum/content/add", q -> {
            Map<String, Object> c = addContent(ownCurriculum(b.auth(q), q.p("targetId")), q.p("id"), q.p("type"));
            return m("msg", "添加成功", "id", c.get("id"));
        });
        r.on("POST", V + "curriculum/create", q -> {
            String uid = b.auth(q);
            if (q.p("title").isEmpty()) throw fail("请输入课程名称");
            Map<String, Object> parent = q.p("targetId").isEmpty() ? null : ownCurriculum(uid, q.p("targetId"));
            String id = b.store.id("k");
            b.store.put("curricula", item(id, q.p("title"), "", "", uid, "parentId", q.p("targetId"), "cover", "",
                    "level", parent == null ? 0 : (int) d(parent.get("level")) + 1, "contentJson", new ArrayList<>()));
            return m("msg", "创建成功", "id", id);
        });
        r.on("POST", V + "curriculum/rename", q -> {
            ownCurriculum(b.auth(q), q.p("id")).putAll(m("title", q.p("title"), "updateTime", Store.now()));
            return m("msg", "重命名成功");
        });
        r.on("POST", V + "curriculum/content/rename", q -> {
            ((Map<String, Object>) content(b.auth(q), q.p("id"))[1]).put("title", q.p("title"));
            return m("msg", "重命名成功");
        });
        r.on("POST", V + "curriculum/duplicate", q -> {
            Map<String, Object> k = ownCurriculum(b.auth(q), q.p("id"));
            return m("msg", "复制成功", "id", copyCurriculum(k, s(k.get("parentId")), k.get("title") + "（副本）").get("id"));
        });
        r.on("POST", V + "curriculum/content/duplicate", q -> {
            Object[] kc = content(b.auth(q), q.p("id"));
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) kc[1]);
            c.put("id", b.store.id("kc"));
            contents((Map<String, Object>) kc[0]).add(c);
            return m("msg", "复制成功", "id", c.get("id"));
        });
        r.on("DELETE", V + "curriculum/{id}", q -> {
            ownCurriculum(b.auth(q), q.p("id"));
            deleteCurriculum(q.p("id"));
            return m("msg", "删除成功");
        });
        r.on("DELETE", V + "curriculum/content/{id}", q -> {
            Object[] kc = content(b.auth(q), q.p("id"));
            contents((Map<String, Object>) kc[0]).remove(kc[1]);
            return m("msg", "删除成功");
        });
        r.on("DELETE", V + "curriculum/bat/discollect", q -> uncollect(q, "curriculum", q.p("ids")));

        r.on("GET", V + "ebook/list", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : b.store.t("ebooks").values()) {
                Map<String, Object> v = new LinkedHashMap<>(e);
                v.put("coverImage", url(v.remove("cover")));
                v.put("zipUrl", v.get("ossPath"));
                v.putIfAbsent("md5Val", v.get("md5"));
                out.add(v);
            }
            return m("list", out, "result", out);
        });

        r.on("GET", "api-app/v2/search/component/{w}", q -> searchPage(q, "components", true));
        r.on("GET", "api-app/v2/search/microlecture/{w}", q -> searchPage(q, "microlectures", false));
        r.on("GET", "api-app/v2/search/suggestion/{w}", q -> {
            List<String> out = new ArrayList<>();
            for (String t : new String[]{"components", "microlectures", "coursewares"}) {
                for (Map<String, Object> x : search(t, q.p("w"))) if (out.size() < 10 && !out.contains(s(x.get("title")))) out.add(s(x.get("title")));
            }
            return m("productList", out);
        });

        r.on("GET", V + "textbook/list", q -> m("list", new ArrayList<>(b.store.t("textbooks").values())));
        r.on("GET", V + "textbook/presses", q -> {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> t : b.store.t("textbooks").values()) {
                boolean subject = q.p("subject").equals(t.get("subject")) || (q.p("schoolLevel") + q.p("subject")).equals(t.get("subject"));
                if (q.p("schoolLevel").equals(t.get("schoolLevel")) && subject && !out.contains(s(t.get("press")))) out.add(s(t.get("press")));
            }
            return out;
        });
        r.on("GET", "api-app/v2/app/knowledgePoint/root/list", q -> {
            List<Object> all = new ArrayList<>();
            for (String level : new String[]{"高中", "初中", "小学"}) all.addAll((List<Object>) subjects(level).get("list"));
            return m("list", all);
        });
        r.on("GET", "api-app/v2/app/knowledgePoint/subject/list", q -> subjects(q.p("schoolLevel")).get("list"));

        for (String kind : new String[]{"component/download/{id}", "courseware/download/{id}", "microlecture/recommend/download/{id}"}) {
            String k = kind.substring(0, kind.indexOf('/'));
            r.on("POST", "api-website/" + kind, q -> {
                Map<String, Object> x = find(k, q.p("id"));
                if (x == null) throw fail("资源不存在");
                x.put("downloadCount", d(x.get("downloadCount")) + 1);
                return m("msg", "ok", "downloadCount", x.get("downloadCount"));
            });
        }
        r.on("POST", V + "share", q -> {
            Map<String, Object> x = find(q.p("prodType"), q.p("prodId"));
            if (x != null) x.put("shareCount", d(x.get("shareCount")) + 1);
            b.log("share " + q.p("prodType") + " " + q.p("prodId") + " via " + q.p("type"));
            return m("msg", "ok");
        });
    }

    private Object coursewareDetail(Http.Req q) {
        Map<String, Object> c = coursewareByCode(q.p("code"));
        if (c == null) throw fail("课件不存在");
        c.put("viewCount", d(c.get("viewCount")) + 1);
        Map<String, Object> v = courseware(c);
        v.put("isCollected", b.userOf(q) != null && favs(b.userOf(q), "courseware").contains(s(c.get("code"))));
        return m("result", v, "courseware", v);
    }

    private Object searchPage(Http.Req q, String table, boolean component) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : search(table, q.p("w"))) out.add(product(x, component));
        return Store.page(out, q.i("pageNo", 1), 10);
    }
}
