/*
 * Exposes courseware data and actions to JavaScript in a web page. The four getters return the
 * workspace path, code, version and start page fixed at construction, and each read is logged
 * through AppLog. openHyperLink and playComponent hand their arguments to the optional delegate
 * when one was supplied. Otherwise they start activities themselves from the activity kept by
 * WebJsBridge. Each callable method carries both the Android and the XWalk JavascriptInterface
 * annotation, so either web engine can call it.
 */
package app.oss.download;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.ui.component.ComponentPlayActivity;
import com.garvebex.huohua.ui.fragments.courseware.CoursewarePlayerFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoursewareBridge extends WebJsBridge {

    @NotNull
    private final String workspace;

    @NotNull
    private final String code;

    @NotNull
    private final String version;

    private final int startPage;

    /**
     * When this is null, the bridge opens links and plays components itself instead of delegating.
     */
    @Nullable
    private final CoursewarePlayerFragment.CoursewarePlayerComponentDelegate listener;

    public CoursewareBridge(@NotNull Activity activity, @NotNull String workspace, @NotNull String code, @NotNull String version, int startPage, @Nullable CoursewarePlayerFragment.CoursewarePlayerComponentDelegate componentDelegate) {
        super(activity);
        // Runs after super(activity) because Java requires the superclass constructor call to come
        // first.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(workspace, "workspace");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(version, "version");
        this.workspace = workspace;
        this.code = code;
        this.version = version;
        this.startPage = startPage;
        this.listener = componentDelegate;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    @NotNull
    public String getBasePath() {
        String path = this.workspace;
        AppLog.info("com.example.courseware.js", "getBasePath()  path = " + ' ' + path);
        return path;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    @NotNull
    public String getCoursewareCode() {
        String ccode = this.code;
        AppLog.info("com.example.courseware.js", "getCoursewareCode()  code = " + ' ' + ccode);
        return ccode;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    @NotNull
    public String getCoursewareVersion() {
        String cversion = this.version;
        AppLog.info("com.example.courseware.js", "getCoursewareVersion()  version = " + ' ' + cversion);
        return cversion;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public int getStartPage() {
        int page = this.startPage;
        AppLog.info("com.example.courseware.js", "getStartPage()  startPage = " + ' ' + page);
        return page;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void openHyperLink(@NotNull String hyperlink) {
        Intrinsics.checkNotNullParameter(hyperlink, "hyperlink");

        AppLog.info("com.example.courseware.js", "openHyperLink()  hyperlink = " + ' ' + hyperlink);
        // With a delegate present, the link goes to onCoursewareLoaded and no activity is started
        // here.
        if (this.listener != null) {
            listener.onCoursewareLoaded(hyperlink);
        } else {
            try {
                Uri uri = Uri.parse(hyperlink);
                if (TextUtils.isEmpty(uri.getScheme())) {
                    uri = Uri.parse("http://" + hyperlink);
                }

                Intent it = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(it);
            } catch (Exception e) {
                Intent it = new Intent("android.intent.action.SEND");
                it.addCategory("android.intent.category.DEFAULT");
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra(Intent.EXTRA_TEXT, hyperlink);
                it.setType("text/plain");
                this.activity.startActivity(it);
                AppLogger logger = AppLogger.Companion.getInstance();
                String message = e.getMessage();
                // AppLogger.log rejects null messages, so a missing exception message becomes an
                // empty string.
                if (message == null) {
                    message = "";
                }

                logger.log(Log.ERROR, "openHyperLink", message);
            }

        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void playComponent(@NotNull String path, @NotNull String mediaType, @NotNull String bizId, @NotNull String code) {
        String localPath = path;
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        Intrinsics.checkNotNullParameter(bizId, "bizId");
        Intrinsics.checkNotNullParameter(code, "code");

        AppLog.info("com.example.courseware.js", "playComponent()  localPath = " + ' ' + localPath + "  mediaType=" + mediaType + " bizId = " + bizId);
        // With a delegate present, only path, mediaType and bizId are handed over, and no activity
        // is started.
        if (this.listener != null) {
            listener.onCoursewareEvent(path, mediaType, bizId);
        } else {
            ComponentUrlBuilder urlBuilder = ComponentUrlBuilder.Companion.getInstance();
            // If getToken() returns null, checkNotNull throws before any URL is built or activity
            // started.
            String token = UserSession.getToken();
            Intrinsics.checkNotNull(token, "getToken()");
            // ComponentPlayActivity receives this built URL, not the raw path, inside the
            // ComponentPlay extra stored under the key "data".
            String url = urlBuilder.buildUrl(path, bizId, mediaType, token, "");
            Intent it = new Intent(this.activity, ComponentPlayActivity.class);
            ComponentPlay play = new ComponentPlay(bizId, "", url, "", "", mediaType, false, "courseware", false);
            // The flag is set before the object is put into the intent, so it travels with the
            // extra.
            play.isHideRecord = true;
            it.putExtra("data", play);
            this.activity.startActivity(it);
            // Called right after startActivity so the new screen uses the bottom-in and bottom-out
            // animation pair instead of the default transition.
            this.activity.overridePendingTransition(R.anim.exercise_app_anim_bottom_in, R.anim.exercise_app_anim_bottom_out);
        }
    }
}
