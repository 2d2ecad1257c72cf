/*
 * Sets up process-wide libraries when the application starts. attachBaseContext runs first: it
 * stores the context and records whether this is the main process. onCreate then sets up key-value
 * storage, the user session, the shared image cache and Picasso, URL config, logging, analytics
 * pre-init, WebView debugging and the RxJava error handler, and last of all activity tracking.
 * Static getters expose the context, image cache and resources to other code once these steps have
 * run.
 */
package com.garvebex.huohua;
import io.reactivex.plugins.RxJavaPlugins;
import com.blankj.utilcode.util.Utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.tencent.mmkv.MMKV;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;
import com.garvebex.huohua.core.api.URLConfigHelper;

import app.oss.download.AppInitializer;
import app.oss.download.DebugMode;
import app.oss.download.EbookOssManager;
import app.oss.download.Logger;
import app.oss.download.PicassoDownloader;
import app.oss.download.ToastHelper;
import app.oss.download.UserSession;
import app.oss.download.XWalkSupport;

import org.xwalk.core.XWalkPreferences;

public class App extends Application {
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    /**
     * Created in onCreate and shared with Picasso; getMemoryCache returns null before that.
     */
    private static LruCache memoryCache;
    public static Resources resources;
    /**
     * Set in attachBaseContext, so it is already valid when onCreate runs.
     */
    public static boolean mainProcessFlag = false;

    private void setupWebViewDebugging() {
        // The session's debug flag drives both the debug mode and remote debugging for whichever
        // web engine is available.
        boolean debuggable = UserSession.isDebug();
        DebugMode.INSTANCE.setEnabled(debuggable);
        if (XWalkSupport.isAvailable()) {
            XWalkPreferences.setValue("remote-debugging", debuggable);
        } else {
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static LruCache getMemoryCache() {
        return memoryCache;
    }

    private void setProcessDataSuffix() {
        // From API 28, a process whose name contains a colon gets its own WebView data directory
        // suffix. WebView data directories cannot be shared across processes, and the suffix must
        // be set before the process first uses WebView.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (processName.contains(":")) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Installed as the RxJava global error handler, so errors that RxJava cannot deliver are
     * logged by message instead of going to its default handling, which rethrows them.
     */
    private static void handleRxError(Throwable th) throws Exception {
        Logger.error("com.garvebex.huohua", th.getMessage());
    }

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context context) {
        appContext = context;
        super.attachBaseContext(context);
        // MultiDex has to be installed during attachBaseContext, before classes from secondary dex
        // files are loaded.
        MultiDex.install(this);
        mainProcessFlag = ToastHelper.isMainProcess(context);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        UserSession.init(getApplicationContext());
        Utils.init(this);
        // This one cache object is passed to the Picasso singleton below and returned by
        // getMemoryCache.
        memoryCache = new LruCache(this);
        setProcessDataSuffix();
        PicassoDownloader downloader = new PicassoDownloader();
        // setSingletonInstance must run before anything obtains the default Picasso instance;
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves decoded bitmap memory.
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(downloader).memoryCache(memoryCache)
                .defaultBitmapConfig(Bitmap.Config.RGB_565).build());
        URLConfigHelper.INSTANCE.setup();
        Logger.setEnabled(UserSession.isDebug());
        resources = getResources();
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        // Falls back to a fixed channel name when none can be read from the installed package.
        if (channel == null) {
            channel = "huohua";
        }
        Logger.info("当前安装应用渠道为：", channel);
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", channel);
        setupWebViewDebugging();
        RxJavaPlugins.setErrorHandler(th -> handleRxError(th));
        AppInitializer.INSTANCE.initialize();
        EbookOssManager.instance.pauseDownloadingEbooks();
        // Activity tracking is registered last, so foreground and background events only start
        // once the rest of setup is done.
        ActivityManager.INSTANCE.onCreate(this);
    }
}
