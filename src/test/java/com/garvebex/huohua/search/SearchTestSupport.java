package com.garvebex.huohua.search;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.oss.download.HttpClientProvider;
import app.oss.download.UserSession;
import okhttp3.FormBody;
import okhttp3.Request;
import server.Backend;

/** One backend replacement per JVM, the app's API pointed at it and the given teacher logged in. */
final class SearchTestSupport {
    static Backend backend;

    static void start(String account) throws Exception {
        if (backend == null) backend = Backend.start(0, Files.createTempDirectory("search-backend").toFile(), 0);
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        Method config = HuohuaAPi.class.getDeclaredMethod("configApi");
        config.setAccessible(true);
        config.invoke(HuohuaAPi.INSTANCE);
        if (account == null) return;
        Map<?, ?> info = (Map<?, ?>) HuohuaAPi.getAuthService().login(account, "123456", "", "", "").blockingFirst().body().get("userInfo");
        UserSession.saveLoginInfo((String) info.get("token"), (String) info.get("userId"), "", account, "", "");
    }

    /** Collects an item as the logged-in user, as the detail pages do. */
    static void collect(String type, String id) throws Exception {
        Request r = new Request.Builder().url(backend.baseUrl() + "api-app/v1/app/collect").header("token", UserSession.getToken())
                .post(new FormBody.Builder().add("type", type).add("id", id).build()).build();
        HttpClientProvider.INSTANCE.newBuilder().build().newCall(r).execute().close();
    }

    /** Runs the main looper (50 ms of its clock a step) until the condition holds; network work runs on real threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
