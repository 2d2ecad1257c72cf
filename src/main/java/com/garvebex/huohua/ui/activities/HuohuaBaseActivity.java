/*
 * Common base for the app's activities. onCreate reads the SCREEN_ORIENTATION and FullScreen
 * intent extras, applies the orientation and calls initViews before the platform onCreate, then
 * starts the push agent and the toast helper. onPause and onResume report to the analytics agent.
 * While fullScreen is set, resuming or regaining window focus schedules the immersive system UI
 * flags with a 200 ms delay.
 */
package com.garvebex.huohua.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.garvebex.huohua.App;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.ToastHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HuohuaBaseActivity extends AppCompatActivity {

    @NotNull
    public static final HuohuaBaseActivity.Companion Companion = new HuohuaBaseActivity.Companion((DefaultConstructorMarker)null);
    /**
     * Holds the SCREEN_ORIENTATION extra, or -1 when it is absent; applyScreenOrientation decides
     * what each value does.
     */
    protected int screenOrientation;
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private boolean fullScreen;
    // Immersive full screen: hides the status and navigation bars, layout stays stable
    private final int systemUiFlags = 3846;

    protected void applyScreenOrientation() {
        // On API level 26 no orientation is requested at all, whatever the extra says.
        if (Build.VERSION.SDK_INT == 26) {
            Log.d("com.garvebex.huohua", "当前系统为8.0.0不设置屏幕旋转");
            return;
        }
        int orientation = this.screenOrientation;
        // 0 and 1 pass through unchanged and -2 leaves the orientation untouched. -1 or any other
        // value, for example 5, becomes 0 when App.mainProcessFlag is set and 1 otherwise.
        if (orientation == -1 || orientation != 0 && orientation != 1) {
            if (-2 == orientation) {
                return;
            }

            orientation = App.mainProcessFlag ? 0 : 1;
        }

        this.setRequestedOrientation(orientation);
    }

    protected void initViews() {
    }

    public final void setContentViewByMode(int vertical, int horizontal) {
        // Picks the horizontal layout id when App.mainProcessFlag is set, otherwise the vertical
        // one.
        int orientation = App.mainProcessFlag ? horizontal : vertical;
        this.setContentView(orientation);
    }

    private final void scheduleFullScreen() {
        View decorWindow = this.getWindow().getDecorView();
        HuohuaBaseActivity context = this;
        // Each call queues its own delayed post and nothing cancels earlier ones, so rapid focus
        // changes apply the flags several times.
        decorWindow.postDelayed(() -> scheduleFullScreen$fullScreen(context), 200L);
    }

    protected final void setFullScreen(boolean full) {
        this.fullScreen = full;
    }

    private static final void scheduleFullScreen$fullScreen(HuohuaBaseActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        View decorWindow = this$0.getWindow().getDecorView();
        decorWindow.setSystemUiVisibility(this$0.systemUiFlags);
        // Colour 0 is fully transparent, so content shows behind both bars.
        this$0.getWindow().setNavigationBarColor(0);
        this$0.getWindow().setStatusBarColor(0);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.screenOrientation = this.getIntent().getIntExtra("SCREEN_ORIENTATION", -1);
        this.fullScreen = this.getIntent().getBooleanExtra("FullScreen", false);
        // Runs before super.onCreate, so a subclass's initViews runs before that subclass has set
        // any content view.
        this.applyScreenOrientation();
        this.initViews();
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        ToastHelper.init(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (this.fullScreen) {
            this.scheduleFullScreen();
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.fullScreen && hasFocus) {
            this.scheduleFullScreen();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
