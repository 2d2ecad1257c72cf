package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The backend replacement started in-process, checked through HTTPS as the app calls it. */
public class BackendTest {
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    private static Backend backend;
    private static OkHttpClient http;

    @BeforeClass
    public static void start() throws Exception {
        backend = Backend.start(0, TMP.newFolder("data"));
        X509TrustManager any = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {
            }

            public void checkServerTrusted(X509Certificate[] c, String a) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[]{any}, null);
        http = new OkHttpClient.Builder().sslSocketFactory(ctx.getSocketFactory(), any).hostnameVerifier((h, s) -> true).build();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    /** Sends a form (or a GET without one) and returns the JSON answer with its HTTP status under "status". */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String method, String path, String token, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder rb = new Request.Builder().url(backend.baseUrl() + path).header("token", token == null ? "" : token);
        try (Response r = http.newCall(method.equals("GET") ? rb.build() : rb.method(method, body.build()).build()).execute()) {
            Map<String, Object> m = Store.GSON.fromJson(r.body().string(), Map.class);
            m.put("status", (long) r.code());
            m.put("date", r.header("Date"));
            return m;
        }
    }

    @SuppressWarnings("unchecked")
    private static String login(String account, String password) throws Exception {
        Map<String, Object> r = call("POST", "api-app/v1/app/auth/account/login", null, "account", account, "password", password, "code", "");
        return (String) ((Map<String, Object>) r.get("userInfo")).get("token");
    }

    /** Fetches the redeem captcha image as the app does and returns the text the backend drew. */
    private static String captcha(String token) throws Exception {
        try (Response r = http.newCall(new Request.Builder().url(backend.baseUrl() + "api-app/v1/app/redeemCode/verifyCode")
                .header("token", token).build()).execute()) {
            assertEquals("image/png", r.header("Content-Type"));
        }
        return backend.captchaText("redeem:u1");
    }

    @Test
    public void passwordLoginAndTokenChecks() throws Exception {
        Map<String, Object> bad = call("POST", "api-app/v1/app/auth/account/login", null, "account", "teacher1", "password", "wrong1", "code", "");
        assertEquals(400L, bad.get("status"));
        assertEquals("密码不正确", bad.get("msg"));
        String token = login("teacher1", "123456");
        assertEquals(200L, call("GET", "api-app/v2/app/user/account/info", token).get("status"));
        assertEquals(401L, call("GET", "api-app/v2/app/user/account/info", "not-a-token").get("status"));
        assertEquals(200L, call("POST", "api-app/v1/app/auth/logout", token).get("status"));
        assertEquals(401L, call("GET", "api-app/v2/app/user/account/info", token).get("status"));
    }

    @Test
    public void smsLoginWithIssuedCodeOnly() throws Exception {
        assertEquals(200L, call("POST", "api-app/v1/app/user/sms/send", null, "phone", "13700000007", "type", "6").get("status"));
        String code = backend.lastSmsCode("13700000007");
        assertEquals("验证码错误", call("POST", "api-app/v1/app/auth/account/sms/login", null, "phone", "13700000007", "code", "x" + code).get("msg"));
        Map<String, Object> ok = call("POST", "api-app/v1/app/auth/account/sms/login", null, "phone", "13700000007", "code", code);
        assertEquals(200L, ok.get("status"));
        assertEquals(400L, call("POST", "api-app/v1/app/auth/account/sms/login", null, "phone", "13700000007", "code", code).get("status"));
    }

    @Test
    public void disabledAccountAnswersMinus16() throws Exception {
        String token = login("teacher3", "123456");
        backend.setDisabled("teacher3", true);
        Map<String, Object> r = call("GET", "api-website/v4/vip/info", token);
        assertEquals(403L, r.get("status"));
        assertEquals(-16L, r.get("code"));
        assertEquals(-16L, call("POST", "api-app/v1/app/auth/account/login", null, "account", "teacher3", "password", "123456", "code", "").get("code"));
    }

    @Test
    public void cardRedeemCreditsIssuedCardsOnly() throws Exception {
        String token = login("teacher1", "123456");
        String[] card = backend.unusedCards().get(0).split(" ")[0].split("/");
        assertEquals("卡号或密码错误", call("POST", "api-app/v1/app/redeemCode/redeem", token, "code", card[0], "checkCode", "000", "verifyCode", captcha(token)).get("msg"));
        Map<String, Object> ok = call("POST", "api-app/v1/app/redeemCode/redeem", token, "code", card[0], "checkCode", card[1], "verifyCode", captcha(token));
        assertEquals(200L, ok.get("status"));
        assertTrue((Double) ok.get("balance") >= 50);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topUpStaysUnpaid() throws Exception {
        String token = login("teacher2", "123456");
        Map<String, Object> order = call("POST", "api-pay/alipay/qrcode", token, "payMoney", "30");
        assertNotNull(order.get("qrCode"));
        Map<String, Object> confirm = call("POST", "api-pay/pay/confirm/", token, "outTradeNo", (String) order.get("outTradeNo"));
        assertEquals(400L, confirm.get("status"));
        assertEquals("订单未支付", confirm.get("msg"));
        Map<String, Object> info = (Map<String, Object>) call("GET", "api-app/v2/app/user/account/info", token).get("domain");
        assertEquals(0.0, (Double) info.get("coin"), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareDeliversAnUnreadMessage() throws Exception {
        String sender = login("teacher1", "123456"), receiver = login("teacher2", "123456");
        long before = (Long) call("GET", "api-app/v1/app/message/user/unread/count?friendId=u1", receiver).get("countUnread");
        assertEquals(200L, call("POST", "api-app/v1/app/message/share/component", sender, "id", "c1", "groupIds", "", "userIds", "u2").get("status"));
        assertEquals(before + 1, call("GET", "api-app/v1/app/message/user/unread/count?friendId=u1", receiver).get("countUnread"));
        Map<String, Object> first = ((java.util.List<Map<String, Object>>) call("GET", "api-app/v1/app/message/u1/list", receiver).get("result")).get(0);
        assertEquals("unread", first.get("status"));
        call("PUT", "api-app/v1/app/message/read?messageIds=" + first.get("id"), receiver);
        assertEquals(before, call("GET", "api-app/v1/app/message/user/unread/count?friendId=u1", receiver).get("countUnread"));
    }

    @Test
    public void dateHeaderFollowsClockOffset() throws Exception {
        backend.setClockOffsetMs(10 * 60_000);
        Date date = new Date((String) call("GET", "api-app/v1/app/ebook/list", null).get("date"));
        backend.setClockOffsetMs(0);
        assertTrue(Math.abs(date.getTime() - System.currentTimeMillis() - 10 * 60_000) < 60_000);
    }
}
