package com.garvebex.huohua.settings;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.oss.download.UserSession;
import server.Backend;

/** One backend replacement for the settings tests, and the app started against a host setting as at launch. */
final class SettingsSupport {
    static Backend backend;
    static File dataDir;

    static Backend start() throws Exception {
        if (backend == null) backend = Backend.start(0, dataDir = Files.createTempDirectory("settings-backend").toFile(), 0);
        launchWith(backend.host());
        return backend;
    }

    /** What a fresh start does with a saved host setting: URLs from it, then the API built on them. */
    static void launchWith(String host) throws Exception {
        if (host != null) UserSession.saveHostEnv(host);
        URLConfigHelper.INSTANCE.setup();
        Method config = HuohuaAPi.class.getDeclaredMethod("configApi");
        config.setAccessible(true);
        config.invoke(HuohuaAPi.INSTANCE);
    }

    static String serverLog() throws Exception {
        return new String(Files.readAllBytes(new File(dataDir, "server.log").toPath()), "UTF-8");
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
