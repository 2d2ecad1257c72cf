/*
 * Robolectric helpers for web tests: login starts a local backend once, points the app's session
 * and API at it and signs in teacher1, while the view helpers reach the system WebView and read
 * its shadow, and await runs the main looper until a condition holds.
 */
package com.garvebex.huohua.web;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.oss.download.UserSession;
import server.Backend;

/** The backend replacement with teacher1 logged in; the system web view inside the app's views. */
final class WebTestSupport {
    static Backend backend;

    /** Records every script a web view is given (Robolectric keeps only the last). */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView in the test; login empties it.
         */
        static final List<String> all = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Super runs first so Robolectric still records the last script.
            super.evaluateJavascript(script, callback);
            all.add(script);
        }
    }

    static void login() throws Exception {
        // The backend is created only on the first login; later logins reuse it.
        if (backend == null) backend = Backend.start(0, Files.createTempDirectory("web-backend").toFile(), 0);
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        ReflectionHelpers.callInstanceMethod(HuohuaAPi.INSTANCE, "configApi");
        // Blocks for the login response and takes the token and user id from its userInfo map.
        Map<?, ?> u = (Map<?, ?>) HuohuaAPi.getAuthService().login("teacher1", "123456", "", "", "").blockingFirst().body().get("userInfo");
        UserSession.saveLoginInfo((String) u.get("token"), (String) u.get("userId"), "s1", "teacher1", "", "");
        // Emptied so a test sees only the scripts run after this login.
        Scripts.all.clear();
    }

    /** The android.webkit.WebView at the bottom of an app web view. */
    static WebView web(View view) {
        while (!(view instanceof WebView)) view = ((ViewGroup) view).getChildAt(0);
        // The loop follows child 0 at each level, so the WebView must be the first child all the
        // way down, or the ViewGroup cast fails.
        return (WebView) view;
    }

    static String loaded(View view) {
        return shadowOf(web(view)).getLastLoadedUrl();
    }

    static Object bridge(View view) {
        return shadowOf(web(view)).getJavascriptInterface("CONTRACT_API");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks 50 ms apart, about ten seconds of sleep in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checked once more so that a condition met on the last pass still succeeds.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
