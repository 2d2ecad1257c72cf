/*
 * Drives the component player against a local backend. Each test logs a teacher account in over
 * HTTP and launches the player for component c2, then checks where the permission answer leads.
 * start points the app's session and API layer at a fresh backend before each test, and stop shuts
 * the backend down afterwards. call and login talk to the backend directly, outside the app. play
 * launches the activity and polls until a dialog appears or the permission view model holds a
 * value, which answered reads.
 */
package com.garvebex.huohua.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.ui.component.ComponentPlayActivity;
import com.garvebex.huohua.ui.component.PurchaseComponentActivity;
import com.garvebex.huohua.ui.dialog.CoursewareComponentAuthDialog;
import com.garvebex.huohua.viewmodel.ComponentPermissionViewModel;

import app.oss.download.UserSession;

import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.Backend;

/** A component opens when the backend grants it; otherwise the auth dialog leads to the VIP page or to purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComponentPlayTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Backend backend;
    /**
     * This client is used only by call, so tests can log in and redeem codes without going through
     * the app's own API layer.
     */
    private OkHttpClient http;

    @Before
    public void start() throws Exception {
        // Port argument 0 and a folder from the per-test TemporaryFolder, so each test starts with
        // its own backend data.
        backend = Backend.start(0, tmp.newFolder("data"));
        // The host goes into the session before the URL helper setup and the reflective configApi
        // call, so both run with this backend's host already saved.
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        ReflectionHelpers.callInstanceMethod(HuohuaAPi.INSTANCE, "configApi");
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

    @After
    public void stop() {
        backend.stop();
    }

    private String call(String path, String token, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form holds alternating names and values, so ("code", "A", "checkCode", "B") posts code=A
        // and checkCode=B; an odd count throws at form[i + 1].
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder rb = new Request.Builder().url(backend.baseUrl() + path).header("token", token);
        // With no form pairs the builder keeps its default GET, as verifyCode uses; otherwise the
        // form is POSTed. try-with-resources closes the response once the body string is read.
        try (Response r = http.newCall(form.length == 0 ? rb.build() : rb.post(body.build()).build()).execute()) {
            return r.body().string();
        }
    }

    @SuppressWarnings("unchecked")
    private String login(String account, String userId) throws Exception {
        // Logs in with the fixed password and an empty code, sending an empty token header; Gson
        // turns the JSON into nested maps, so the token is read out of the userInfo map.
        Map<String, Object> r = new com.google.gson.Gson().fromJson(call("api-app/v1/app/auth/account/login", "", "account", account, "password", "123456", "code", ""), Map.class);
        String token = (String) ((Map<String, Object>) r.get("userInfo")).get("token");
        // Saving the token under the given user id lets the app's own requests in play carry this
        // login; the token is also returned for direct calls.
        UserSession.saveLoginInfo(token, userId, "s1", account, "", "");
        return token;
    }

    private Activity play(String id) throws Exception {
        // The URL in the bean is the one grantedComponentPlays expects the WebView to have loaded.
        ComponentPlay play = new ComponentPlay(id, "组件", "file:///component/index.html?id=" + id, "", "", "h5", false, "courseware", false);
        Activity activity = Robolectric.buildActivity(ComponentPlayActivity.class, new Intent().putExtra("data", play)).setup().get();
        // Polls up to 100 rounds of 50 ms, about 5 s, stopping once any dialog exists or the
        // permission is answered; each round sleeps and then idles the main looper so posted
        // results get delivered.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null && !answered(activity); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static boolean answered(Activity activity) {
        // Looks the view model up in the activity's ViewModelStore; a non-null permission value
        // counts as answered.
        return new ViewModelProvider((FragmentActivity) activity).get(ComponentPermissionViewModel.class).getPermissionLiveData().getValue() != null;
    }

    @Test
    public void grantedComponentPlays() throws Exception {
        // The assertion needs an answer with no auth dialog left showing for this account.
        login("teacher3", "u3");
        Activity activity = play("c2");
        assertTrue(answered(activity) && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        // The WebView sits two levels under R.id.webView, as the first child of its first child.
        WebView web = (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0)).getChildAt(0);
        assertEquals("file:///component/index.html?id=c2", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.btn_handwriter).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.handwriter).getVisibility());
    }

    @Test
    public void withoutPermissionTheAuthDialogLeadsToVip() throws Exception {
        // Without a grant for this account, play stops at the auth dialog.
        login("teacher1", "u1");
        Activity activity = play("c2");
        Dialog auth = ShadowDialog.getLatestDialog();
        assertTrue(auth instanceof CoursewareComponentAuthDialog);
        auth.findViewById(R.id.dialog_confirm).performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals("vip", vip.getStringExtra("fragment"));
        assertTrue(vip.getStringExtra("url").contains("type=component"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withCoinsTheAuthDialogLeadsToPurchase() throws Exception {
        String token = login("teacher2", "u2");
        // The verify-code request goes first, as a GET with no form; redeem then sends the captcha
        // text the backend keeps under "redeem:u2".
        call("api-app/v1/app/redeemCode/verifyCode", token);
        // The card string is split at a slash or a space, giving the code in card[0] and the check
        // code in card[1].
        String[] card = backend.unusedCards().get(0).split("[/ ]");
        call("api-app/v1/app/redeemCode/redeem", token, "code", card[0], "checkCode", card[1], "verifyCode", backend.captchaText("redeem:u2"));
        Activity activity = play("c2");
        // After the redeem, confirming opens the purchase screen for c2, and the player stays open
        // instead of finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseComponentActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("c2", purchase.getStringExtra("bizId"));
        assertFalse(activity.isFinishing());
    }
}
