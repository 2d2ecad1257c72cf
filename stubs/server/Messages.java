/*
 * Backend replacement, messages and sharing: schools, their teachers and groups; sharing an item
 * as a private message to chosen users and groups delivers a message to each receiver, with read
 * state, unread counts, the per-friend list and detail.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Http.fail;
import static server.Store.m;
import static server.Store.s;

final class Messages {
    private static final String V = "api-app/v1/app/";
    private static final Map<String, String> LABEL = Map.of("component", "组件", "courseware", "课件", "microlecture", "微课", "curriculum", "课程");
    private final Backend b;

    Messages(Backend b) {
        this.b = b;
    }

    void seed() {
        b.store.put("schools", m("id", "s1", "name", "实验学校", "agency", ""));
        b.store.put("schools", m("id", "s2", "name", "星火中学", "agency", "simple"));
        b.store.put("schools", m("id", "ce74ab9f-2744-42ea-bd3a-f0c2ad0d1700", "name", "积分试点学校", "agency", ""));
        b.store.put("groups", m("id", "g1", "name", "数学教研组", "schoolId", "s1", "headImg", "", "members", List.of("u1", "u2", "u4")));
        b.store.put("groups", m("id", "g2", "name", "初二年级组", "schoolId", "s1", "headImg", "", "members", List.of("u1", "u2")));
    }

    private static Map<String, Object> person(Map<String, Object> u) {
        return m("id", u.get("id"), "userId", u.get("id"), "nickName", u.get("nickName"), "name", u.get("nickName"),
                "headImg", u.get("headImg"), "phone", u.get("phone"));
    }

    private List<Map<String, Object>> schoolmates(Map<String, Object> me, String word) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : b.store.rows("users", u -> !s(me.get("schoolId")).isEmpty() && me.get("schoolId").equals(u.get("schoolId"))
                && !me.get("id").equals(u.get("id")) && (s(u.get("nickName")) + u.get("phone")).contains(word))) out.add(person(u));
        return out;
    }

    private List<Map<String, Object>> groups(Map<String, Object> me, String word) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : b.store.rows("groups", g -> g.get("schoolId").equals(me.get("schoolId")) && s(g.get("name")).contains(word))) {
            out.add(m("id", g.get("id"), "name", g.get("name"), "nickName", g.get("name"), "headImg", g.get("headImg"),
                    "type", "group", "count", ((List<?>) g.get("members")).size()));
        }
        return out;
    }

    /** Delivers one message per receiver (users plus members of the groups, less the sender). */
    private Object share(Http.Req q, String kind, String id) {
        Map<String, Object> me = b.store.get("users", b.auth(q));
        Map<String, Object> item = b.catalog.find(kind, id);
        if (item == null) throw fail("分享内容不存在");
        Set<String> to = new LinkedHashSet<>();
        for (String u : Backend.ids(q.p("userIds"))) if (b.store.get("users", u) != null) to.add(u);
        for (String g : Backend.ids(q.p("groupIds"))) {
            Map<String, Object> group = b.store.get("groups", g);
            if (group != null) for (Object u : (List<?>) group.get("members")) if (b.store.get("users", s(u)) != null) to.add(s(u));
        }
        to.remove(s(me.get("id")));
        if (to.isEmpty()) throw fail("请选择分享对象");
        String url = kind.equals("component") ? "component/" + item.get("bizId") : kind.equals("courseware")
                ? "courseware/detail/" + item.get("code") + "/" + s(item.get("version")) : kind.equals("microlecture")
                ? "microlecture/detail/" + id : "online/#/store-mobile/curriculum-detail/" + id;
        for (String r : to) {
            String mid = b.store.id("msg");
            b.store.put("messages", m("id", mid, "senderId", me.get("id"), "receiverId", r, "createTime", Store.now(),
                    "time", System.currentTimeMillis(), "type", "shareMsg", "status", "unread", "title", item.get("title"),
                    "subTitle", LABEL.get(kind), "msg", me.get("nickName") + " 分享了" + LABEL.get(kind) + "《" + item.get("title") + "》",
                    "url", b.baseUrl() + url, "imageUrl", b.baseUrl() + item.get("cover"), "prodId", id, "prodType", kind,
                    "bizId", item.getOrDefault("bizId", id), "code", item.get("code"), "version", item.get("version"),
                    "authorName", me.get("nickName")));
        }
        b.log(me.get("account") + " shared " + kind + " " + id + " with " + to);
        return m("msg", "分享成功", "count", to.size());
    }

    private Map<String, Object> view(Map<String, Object> msg) {
        Map<String, Object> v = new LinkedHashMap<>(msg);
        for (String side : new String[]{"sender", "receiver"}) {
            Map<String, Object> u = b.store.get("users", s(msg.get(side + "Id")));
            v.put(side, u == null ? m("id", msg.get(side + "Id"), "nickName", "已注销用户") : person(u));
        }
        return v;
    }

    private List<Map<String, Object>> mine(java.util.function.Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = b.store.rows("messages", p);
        out.sort(Comparator.comparing((Map<String, Object> x) -> Store.d(x.get("time"))).reversed());
        return out;
    }

    private static boolean unread(Map<String, Object> x, String uid) {
        return uid.equals(x.get("receiverId")) && "unread".equals(x.get("status"));
    }

    private int read(String uid, java.util.function.Predicate<Map<String, Object>> which) {
        int n = 0;
        for (Map<String, Object> x : b.store.rows("messages", x -> unread(x, uid) && which.test(x))) {
            x.put("status", "read");
            n++;
        }
        return n;
    }

    private Object views(List<Map<String, Object>> list, int pageNo, int size) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : list) out.add(view(x));
        return Store.page(out, pageNo, size);
    }

    void routes(Http.Router r) {
        r.on("GET", V + "share/school/user/list", q -> m("list", schoolmates(b.store.get("users", b.auth(q)), "")));
        r.on("GET", V + "share/school/group/list", q -> m("list", groups(b.store.get("users", b.auth(q)), "")));
        r.on("GET", V + "share/school/usergroup/search/{w}", q -> {
            Map<String, Object> me = b.store.get("users", b.auth(q));
            return m("userList", schoolmates(me, q.p("w")), "schoolGroupList", groups(me, q.p("w")));
        });
        r.on("POST", V + "share/message/send", q -> share(q, "courseware", q.p("code")));
        for (String kind : LABEL.keySet()) {
            r.on("POST", V + "message/share/" + kind, q -> share(q, kind, kind.equals("courseware") ? q.p("code") : q.p("id")));
        }
        r.on("GET", V + "message/newUnread", q -> {
            String uid = b.auth(q);
            long since = (long) Store.d(q.p("lastCheckTimeStamp"));
            List<Map<String, Object>> all = mine(x -> unread(x, uid));
            List<Object> fresh = new ArrayList<>();
            for (Map<String, Object> x : all) if (Store.d(x.get("time")) > since) fresh.add(view(x));
            return m("result", fresh, "list", fresh, "count", fresh.size(), "countUnread", all.size(), "timestamp", System.currentTimeMillis());
        });
        r.on("GET", V + "message/user/list", q -> {
            String uid = b.auth(q);
            return views(mine(x -> uid.equals(x.get("receiverId"))), q.i("pageNo", 1), 20);
        });
        r.on("GET", "api-app/v2/app/message/friend/list", q -> {
            String uid = b.auth(q);
            Map<String, Map<String, Object>> friends = new LinkedHashMap<>();
            for (Map<String, Object> x : mine(x -> uid.equals(x.get("receiverId")) || uid.equals(x.get("senderId")))) {
                String other = s(uid.equals(x.get("senderId")) ? x.get("receiverId") : x.get("senderId"));
                Map<String, Object> u = b.store.get("users", other);
                Map<String, Object> f = friends.computeIfAbsent(other, k -> {
                    Map<String, Object> p = u == null ? m("id", other, "nickName", "已注销用户", "name", "已注销用户") : person(u);
                    p.putAll(m("message", x.get("msg"), "messageTime", x.get("createTime"), "unreadCount", 0));
                    return p;
                });
                if (unread(x, uid)) f.put("unreadCount", (int) Store.d(f.get("unreadCount")) + 1);
            }
            return Store.page(new ArrayList<>(friends.values()), q.i("pageNo", 1), 20);
        });
        r.on("GET", V + "message/user/unread/count", q -> {
            String uid = b.auth(q);
            String f = q.p("friendId");
            return m("countUnread", mine(x -> unread(x, uid) && (f.isEmpty() || f.equals(x.get("senderId")))).size());
        });
        r.on("PUT", V + "message/read", q -> {
            String uid = b.auth(q);
            Set<String> ids = Backend.ids(q.p("messageIds"));
            return m("msg", "已读", "count", read(uid, x -> ids.contains(s(x.get("id")))));
        });
        r.on("PUT", V + "message/readAll", q -> {
            String uid = b.auth(q);
            return m("msg", "已读", "count", read(uid, x -> true));
        });
        r.on("GET", V + "message/{friendId}/list", q -> {
            String uid = b.auth(q);
            String f = q.p("friendId");
            return views(mine(x -> (uid.equals(x.get("receiverId")) && f.equals(x.get("senderId")))
                    || (uid.equals(x.get("senderId")) && f.equals(x.get("receiverId")))), q.i("pageNo", 1), 20);
        });
    }
}
