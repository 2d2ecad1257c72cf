package com.garvebex.huohua.account;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.oss.download.UserSession;
import server.Backend;

/** The backend replacement for the account tests, the app's API pointed at it, nobody logged in. */
final class Acc {
    static Backend backend;

    static Backend start() throws Exception {
        if (backend == null) backend = Backend.start(0, Files.createTempDirectory("account-backend").toFile(), 0);
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        Method config = HuohuaAPi.class.getDeclaredMethod("configApi");
        config.setAccessible(true);
        config.invoke(HuohuaAPi.INSTANCE);
        UserSession.clearUserInfo();
        return backend;
    }

    /** The backend's login answer (as the web login page gets it); null body when it refused. */
    static Map<?, ?> loginAnswer(String account, String password) {
        Map<?, ?> body = HuohuaAPi.getAuthService().login(account, password, "", "", "").blockingFirst().body();
        return body == null ? null : (Map<?, ?>) body.get("userInfo");
    }

    static void login(String account) {
        save(loginAnswer(account, "123456"));
    }

    /** Logs in by SMS code as the backend's API offers it; an unknown phone gets a new account. */
    static void smsLogin(String phone) {
        HuohuaAPi.getUserService().sendMessage(phone, "6").blockingFirst();
        save((Map<?, ?>) HuohuaAPi.getAuthService().quickLogin(phone, backend.lastSmsCode(phone)).blockingFirst().body().get("userInfo"));
    }

    private static void save(Map<?, ?> u) {
        UserSession.saveLoginInfo((String) u.get("token"), (String) u.get("userId"), "", (String) u.get("nickName"), "", (String) u.get("phone"));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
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
