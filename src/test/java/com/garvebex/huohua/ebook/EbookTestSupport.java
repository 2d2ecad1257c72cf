package com.garvebex.huohua.ebook;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.oss.download.UserSession;
import server.Backend;

/** One backend replacement for the e-book tests; the app's API pointed at it and teacher1 logged in. */
final class EbookTestSupport {
    static Backend backend;

    static Backend start() throws Exception {
        if (backend == null) backend = Backend.start(0, Files.createTempDirectory("ebook-backend").toFile(), 0);
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        Method config = HuohuaAPi.class.getDeclaredMethod("configApi");
        config.setAccessible(true);
        config.invoke(HuohuaAPi.INSTANCE);
        Map<?, ?> info = (Map<?, ?>) HuohuaAPi.getAuthService().login("teacher1", "123456", "", "", "").blockingFirst().body().get("userInfo");
        UserSession.saveLoginInfo((String) info.get("token"), (String) info.get("userId"), "", "teacher1", "", "");
        return backend;
    }

    /** Runs the main looper until the condition holds (network and io work run on real threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
