/*
 * Test helpers shared by the e-book tests. start launches the backend once per JVM, points the
 * app's host and API at it and logs teacher1 in. The other helpers read the backend list, read the
 * DAO row for the current user, find the WebView in a view tree, and poll with the main looper
 * until a condition holds. start must run before book and row, since both use the configured API
 * and the logged-in user id.
 */
package com.garvebex.huohua.ebook;

import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.oss.download.UserSession;
import server.Backend;

/** One backend replacement for the e-book tests; the app's API pointed at it and teacher1 logged in. */
final class EbookTestSupport {
    /**
     * Static, so every test class in the JVM shares one backend and its temp data directory.
     */
    static Backend backend;

    static Backend start() throws Exception {
        // Only started on first use; later calls reuse it.
        if (backend == null) backend = Backend.start(0, Files.createTempDirectory("ebook-backend").toFile(), 0);
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Reports 1 << 20 (1,048,576) total, free and available blocks for the files directory,
        // falling back to the data directory when there is no external files directory.
        ShadowStatFs.registerStats(files != null ? files : Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        // configApi is private; it is called through reflection so the services are rebuilt for
        // the host saved just above.
        Method config = HuohuaAPi.class.getDeclaredMethod("configApi");
        config.setAccessible(true);
        config.invoke(HuohuaAPi.INSTANCE);
        // A real login call, so the token and user id come from the backend.
        Map<?, ?> info = (Map<?, ?>) HuohuaAPi.getAuthService().login("teacher1", "123456", "", "", "").blockingFirst().body().get("userInfo");
        UserSession.saveLoginInfo((String) info.get("token"), (String) info.get("userId"), "", "teacher1", "", "");
        return backend;
    }

    /** The backend's e-book list as the app reads it. */
    static Ebook book(String id) {
        Gson gson = new Gson();
        // The list comes back as untyped maps; a JSON round trip turns it into Ebook objects.
        List<Ebook> books = gson.fromJson(gson.toJson(HuohuaAPi.getEbookService().ebooks().blockingFirst().body().get("list")),
                new TypeToken<List<Ebook>>() {}.getType());
        // Throws if the backend has no book with that id.
        return books.stream().filter(b -> b.getBookId().equals(id)).findFirst().get();
    }

    /** The book's row for the logged-in user. */
    static Ebook row(String id) {
        return AppDataBase.getInstance().ebookDao().getEbook(id, UserSession.getUserId());
    }

    /** The platform web view inside a screen's HuohuaWebView. */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        // Depth-first search through child views; the first WebView found is returned, or null if
        // there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network and io work run on real threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 polls 50 ms apart, about 15 seconds, idling the main looper so posted
        // results are delivered.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle before the final check, so a result posted during the last sleep still
        // counts.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
