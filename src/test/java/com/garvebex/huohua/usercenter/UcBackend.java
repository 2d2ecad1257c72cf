package com.garvebex.huohua.usercenter;

import static org.junit.Assert.fail;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;

import app.oss.download.UserSession;
import server.Backend;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** One backend replacement for this area's tests, the app's API rebuilt against it. */
final class UcBackend {
    static Backend backend;

    /** Starts the backend once, points the host setting at it and logs the account in. */
    @SuppressWarnings("unchecked")
    static Backend login(String account) throws Exception {
        if (backend == null) backend = Backend.start(0, Files.createTempDirectory("uc-backend").toFile());
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        Method config = HuohuaAPi.class.getDeclaredMethod("configApi");
        config.setAccessible(true);
        config.invoke(HuohuaAPi.INSTANCE);
        Map<Object, Object> u = (Map<Object, Object>) HuohuaAPi.getAuthService().login(account, "123456", "", "", "").blockingFirst().body().get("userInfo");
        UserSession.saveLoginInfo((String) u.get("token"), (String) u.get("userId"), (String) u.get("schoolId"), (String) u.get("nickName"), "", (String) u.get("phone"));
        return backend;
    }

    /** Runs the main looper until cond holds (network calls run on real threads), at most 10 s. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
