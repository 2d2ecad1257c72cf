/*
 * Backend replacement, accounts: users with account, phone and password; password and SMS login
 * (codes go to the log, there is no SMS gateway), captchas, tokens, bind phone, password reset and
 * change, profile, logout and deletion, device tokens, OSS credentials and the study preference.
 */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.Http.fail;
import static server.Store.d;
import static server.Store.m;
import static server.Store.s;

final class Accounts {
    private static final String A = "api-app/v1/app/auth/";
    private final Backend b;
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> sms = new ConcurrentHashMap<>();

    Accounts(Backend b) {
        this.b = b;
    }

    void seed() {
        user("u1", "teacher1", "13800000001", "张老师", "s1", 0, "");
        user("u2", "teacher2", "13800000002", "李老师", "s1", 0, "");
        user("u3", "teacher3", "13800000003", "王老师", "s2", 0, Store.day(365));
        user("u4", "teacher4", "", "赵老师", "s1", 0, "");
        user("u5", "teacher5", "13800000005", "周老师", "ce74ab9f-2744-42ea-bd3a-f0c2ad0d1700", 0, "");
        // 星火中学's staff: enough friends for teacher3's list to scroll under the letter side bar
        String[] staff = {"陈", "邓", "高", "何", "江", "刘", "马", "彭", "钱", "孙", "唐", "吴", "徐", "杨", "郑"};
        for (int i = 0; i < staff.length; i++) user("u" + (i + 6), "teacher" + (i + 6), "", staff[i] + "老师", "s2", 0, "");
    }

    private void user(String id, String account, String phone, String nick, String school, double coin, String vipEnd) {
        b.store.put("users", m("id", id, "account", account, "phone", phone, "password", pw("123456"), "nickName", nick,
                "headImg", "", "schoolId", school, "gender", "", "age", 0, "address", "", "coin", coin,
                "vipEnd", vipEnd, "mvipEnd", vipEnd, "createTime", Store.now(), "failed", 0, "disabled", false));
    }

    void printSeed() {
        StringBuilder sb = new StringBuilder("accounts (password 123456 unless changed):");
        for (Map<String, Object> u : b.store.t("users").values()) {
            sb.append(' ').append(u.get("account")).append('/').append(s(u.get("phone")).isEmpty() ? "no phone" : u.get("phone"))
                    .append(Store.b(u.get("disabled")) ? "(disabled)" : "");
        }
        b.log(sb.toString());
    }

    static String pw(String p) {
        return Make.hash("SHA-256", Make.utf8("huohua:" + p));
    }

    Map<String, Object> find(String accountOrPhone) {
        if (accountOrPhone == null || accountOrPhone.isEmpty()) return null;
        for (Map<String, Object> u : b.store.t("users").values()) {
            if (accountOrPhone.equals(u.get("account")) || accountOrPhone.equals(u.get("phone"))) return u;
        }
        return null;
    }

    void checkEnabled(Map<String, Object> u) {
        if (Store.b(u.get("disabled"))) throw new Http.ApiError(403, -16, "当前用户处于禁用状态");
    }

    static Map<String, Object> info(Map<String, Object> u, String token) {
        return m("token", token, "userId", u.get("id"), "schoolId", u.get("schoolId"), "nickName", u.get("nickName"),
                "headImg", u.get("headImg"), "phone", u.get("phone"), "address", u.get("address"), "age", u.get("age"),
                "gender", u.get("gender"));
    }

    private Map<String, Object> session(Map<String, Object> u, String msg) {
        checkEnabled(u);
        String token = Make.code("0123456789abcdef", 40);
        b.store.put("tokens", m("id", token, "userId", u.get("id"), "createTime", Store.now()));
        b.log("login " + u.get("account") + " -> token " + token);
        return m("msg", msg, "userInfo", info(u, token));
    }

    private void endTokens(Object uid) {
        b.store.t("tokens").values().removeIf(t -> uid.equals(t.get("userId")));
    }

    private Object login(String account, String password, String code) {
        Map<String, Object> u = find(account);
        if (u == null) throw fail("账号不存在");
        checkEnabled(u);
        int failed = (int) d(u.get("failed"));
        if (failed >= 3) {
            String c = captchas.remove(account);
            if (c == null || !c.equalsIgnoreCase(code)) throw fail("请输入正确的验证码");
        }
        if (!pw(password).equals(u.get("password"))) {
            u.put("failed", failed + 1);
            throw fail(failed + 1 == 3 ? "你已超过最大登录次数" : "密码不正确");
        }
        u.put("failed", 0);
        if (s(u.get("phone")).isEmpty()) throw fail("用户未绑定手机号码");
        return session(u, "登录成功");
    }

    private Http.Res captcha(String key, int w, int h) throws Exception {
        String text = Make.code("23456789ABCDEFGHJKLMNPQRSTUVWXYZ", 4);
        captchas.put(key, text);
        b.log("captcha for " + key + ": " + text);
        return new Http.Res(200, "image/png", Make.captcha(text, w, h));
    }

    Http.Res redeemCaptcha(String uid, int w, int h) throws Exception {
        return captcha("redeem:" + uid, w, h);
    }

    boolean checkCaptcha(String key, String text) {
        String c = captchas.remove(key);
        return c != null && c.equalsIgnoreCase(text);
    }

    private Object sendSms(String phone, String type) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (type.equals("1") && find(phone) == null) throw fail("该手机号未注册");
        String code = Make.code("0123456789", 6);
        String sid = Make.code("0123456789abcdef", 16);
        sms.put(phone + "|" + type, m("sid", sid, "code", code, "time", System.currentTimeMillis()));
        b.log("SMS to " + phone + " (type " + type + ", sid " + sid + "): code " + code);
        return m("msg", "验证码已发送", "sms", m("sid", sid, "phone", phone, "type", type));
    }

    String lastSms(String phone) {
        String code = null;
        long t = -1;
        for (Map.Entry<String, Map<String, Object>> e : sms.entrySet()) {
            if (e.getKey().startsWith(phone + "|") && d(e.getValue().get("time")) > t) {
                t = (long) d(e.getValue().get("time"));
                code = s(e.getValue().get("code"));
            }
        }
        return code;
    }

    private void checkSms(String phone, String type, String sid, String code, boolean use) {
        Map<String, Object> e = sms.get(phone + "|" + type);
        if (e == null || (!sid.isEmpty() && !sid.equals(e.get("sid"))) || !e.get("code").equals(code)) throw fail("验证码错误");
        if (System.currentTimeMillis() - d(e.get("time")) > 600_000) throw fail("验证码已过期");
        if (use) sms.remove(phone + "|" + type);
    }

    private Map<String, Object> me(Http.Req q) {
        return b.store.get("users", b.auth(q));
    }

    void routes(Http.Router r) {
        r.on("GET", A + "verifyCode", q -> captcha(q.p("phone"), q.i("w", 90), q.i("h", 40)));
        r.on("POST", A + "account/check", q -> {
            Map<String, Object> u = find(q.p("account"));
            return m("register", u != null, "exceed", u != null && d(u.get("failed")) >= 3,
                    "msg", u == null ? "账号未注册，请使用短信登录" : "账号已注册");
        });
        r.on("POST", A + "account/login", q -> login(q.p("account"), q.p("password"), q.p("code")));
        r.on("POST", A + "login", q -> login(q.p("phone"), q.p("password"), q.p("code")));
        r.on("POST", A + "account/sms/login", q -> {
            checkSms(q.p("phone"), "6", "", q.p("code"), true);
            Map<String, Object> u = find(q.p("phone"));
            if (u == null) {
                String id = b.store.id("u");
                user(id, q.p("phone"), q.p("phone"), "用户" + q.p("phone").substring(7), "", 0, "");
                u = b.store.get("users", id);
                u.put("password", "");
            }
            return session(u, "登录成功");
        });
        r.on("POST", A + "account/phone", q -> {
            Map<String, Object> u = find(q.p("account"));
            if (u == null) throw fail("账号不存在");
            if (!pw(q.p("password")).equals(u.get("password"))) throw fail("密码不正确");
            Map<String, Object> other = find(q.p("phone"));
            if (other != null && other != u) throw fail("该手机号已被绑定");
            checkSms(q.p("phone"), "5", "", q.p("code"), true);
            u.put("phone", q.p("phone"));
            return session(u, "绑定成功");
        });
        r.on("POST", A + "sms/send", q -> sendSms(q.p("phone"), q.p("type").isEmpty() ? "5" : q.p("type")));
        r.on("POST", "api-app/v1/app/user/sms/send", q -> sendSms(q.p("phone"), q.p("type")));
        r.on("POST", "api-app/v1/app/user/sms/validate", q -> {
            checkSms(q.p("phone"), q.p("type"), q.p("smsId"), q.p("code"), false);
            return m("msg", "验证成功");
        });
        r.on("POST", A + "password/forget", q -> {
            if (!q.p("password").equals(q.p("password_confirm"))) throw fail("两次输入密码不一致");
            if (q.p("password").length() < 6 || q.p("password").length() > 16) throw fail("密码应为6—16位字符");
            Map<String, Object> u = find(q.p("phone"));
            if (u == null) throw fail("该手机号未注册");
            checkSms(q.p("phone"), "1", q.p("smsId"), q.p("code"), true);
            u.put("password", pw(q.p("password")));
            u.put("failed", 0);
            endTokens(u.get("id"));
            return m("msg", "密码重置成功");
        });
        r.on("POST", A + "check", q -> {
            Map<String, Object> u = find(q.p("phone"));
            return m("register", u != null, "active", u != null && !Store.b(u.get("disabled")),
                    "msg", u == null ? "该手机号未注册" : "该手机号已注册");
        });
        r.on("PUT", A + "password/change", q -> {
            Map<String, Object> u = me(q);
            if (!pw(q.p("oldPassword")).equals(u.get("password"))) throw fail("原密码不正确");
            if (q.p("newPassword").length() < 6 || q.p("newPassword").length() > 16) throw fail("密码应为6—16位字符");
            u.put("password", pw(q.p("newPassword")));
            return m("msg", "密码修改成功");
        });
        r.on("PUT", A + "delete", q -> {
            String uid = b.auth(q);
            b.store.t("users").remove(uid);
            endTokens(uid);
            b.log("account " + uid + " deleted");
            return m("msg", "账号已注销");
        });
        r.on("POST", A + "logout", q -> {
            b.auth(q);
            b.store.t("tokens").remove(q.h("token"));
            return m("msg", "已退出登录");
        });
        r.on("POST", A + "user/info/update", q -> {
            Map<String, Object> u = me(q);
            for (String k : new String[]{"nickName", "gender", "address", "headImg"}) if (!q.p(k).isEmpty()) u.put(k, q.p(k));
            if (q.i("age", 0) > 0) u.put("age", q.i("age", 0));
            return m("msg", "修改成功", "userInfo", info(u, q.h("token")));
        });
        r.on("POST", A + "user/headerImg/upload", q -> {
            Map<String, Object> u = me(q);
            byte[] img = filePart(q);
            String key = "head/" + Make.hash("MD5", img) + ".jpg";
            b.oss.put("avatar-bucket", key, img);
            u.put("headImg", "https://avatar-bucket.example//" + key);
            return m("msg", "上传成功", "headImg", u.get("headImg"), "url", u.get("headImg"));
        });
        r.on("PUT", "api-website/v2/user/avatar", q -> {
            Map<String, Object> u = me(q);
            if (q.p("avatar").isEmpty()) throw fail("头像地址为空");
            u.put("headImg", q.p("avatar"));
            return m("msg", "头像修改成功", "avatar", q.p("avatar"));
        });
        r.on("GET", A + "user/storage/credential", q -> {
            String uid = b.auth(q);
            Map<String, Object> c = m("accessKeyId", "STS." + uid, "accessKeySecret",
                    Make.hash("SHA-256", Make.utf8(b.store.root.get("secret") + uid)).substring(0, 30),
                    "securityToken", q.h("token"), "expiration", Http.httpDate(System.currentTimeMillis() + 3_600_000));
            Map<String, Object> out = m("endpoint", "http://127.0.0.1:" + b.oss.port(), "bucket", "ebook-bucket", "credentials", c);
            out.putAll(c);
            return out;
        });
        r.on("POST", "api-app/v1/app/device/token", q -> {
            b.store.put("devices", m("id", q.p("token"), "userId", q.p("userId"), "time", Store.now()));
            b.log("device token " + q.p("token") + " for user " + q.p("userId"));
            return m("msg", "ok");
        });
        r.on("DELETE", "api-app/v1/app/device/token", q -> {
            b.store.t("devices").remove(q.p("token"));
            b.log("device token " + q.p("token") + " removed for user " + q.p("userId"));
            return m("msg", "ok");
        });
        r.on("GET", "api-app/v1/app/user/favorite/setting", q -> {
            String uid = q.p("id").isEmpty() ? b.userOf(q) : q.p("id");
            return m("userFavoriteSetting", b.store.get("favorites", uid));
        });
        r.on("POST", "api-app/v2/app/user/favorite/setting", q -> {
            String uid = b.auth(q);
            Map<String, Object> f = q.json();
            Map<String, Object> fav = b.store.put("favorites", m("id", uid, "userId", uid, "schoolLevel", s(f.get("schoolLevel")),
                    "subject", s(f.get("subject")), "press", s(f.get("press")), "searchType", (int) d(f.get("searchType"))));
            return m("msg", "保存成功", "userFavoriteSetting", fav);
        });
    }

    /** The first file part of a multipart/form-data body. */
    private static byte[] filePart(Http.Req q) {
        String ct = q.h("content-type");
        int bi = ct.indexOf("boundary=");
        if (bi < 0) throw fail("请上传图片");
        byte[] sep = Make.utf8("\r\n--" + ct.substring(bi + 9).replace("\"", ""));
        String body = new String(q.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n");
        if (start < 0) throw fail("请上传图片");
        int end = body.indexOf(new String(sep, java.nio.charset.StandardCharsets.ISO_8859_1), start);
        return java.util.Arrays.copyOfRange(q.body, start + 4, end < 0 ? q.body.length : end);
    }
}
