/*
 * Hosts the courseware player fragment for one package. onCreate reads the player path, courseware
 * code, version and workspace from the intent extras, and an optional position. It builds a
 * CoursewarePlayerFragment from them, puts it into a container view and logs the values. It also
 * shows a guide dialog the first time a courseware is played. Key events are forwarded to the
 * fragment, and finish plays a slide-out transition.
 */
package com.garvebex.huohua.ui.courseware;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.HuohuaGuidePlayerCoursewareDialog;
import com.garvebex.huohua.ui.fragments.courseware.CoursewarePlayerFragment;

import kotlin.jvm.internal.Intrinsics;
import app.oss.download.Logger;
import app.oss.download.PlayerManager;
import app.oss.download.SyntheticArgA;
import app.oss.download.UserSession;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoursewarePlayerActivity extends HuohuaBaseActivity {
    /**
     * The public constructor ignores its argument, so this field is built with null.
     */
    @NotNull
    public static final Companion companion = new Companion(null);
    @Nullable
    private CoursewarePlayerFragment playerFragment;
    @NotNull
    public Map<Integer, View> viewCache;

    public CoursewarePlayerActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * The exit transition is set right after super.finish(), which is the point where a pending
     * transition applies to this activity's exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Asks for no transition animation as this activity opens.
        overridePendingTransition(0, 0);
        String stringExtra = getIntent().getStringExtra("playerPath");
        // checkNotNull throws when an extra is missing, so all four string extras are required;
        // position defaults to 0 when absent.
        Intrinsics.checkNotNull(stringExtra);
        String stringExtra2 = getIntent().getStringExtra("coursewareCode");
        Intrinsics.checkNotNull(stringExtra2);
        String stringExtra3 = getIntent().getStringExtra("coursewareVersion");
        Intrinsics.checkNotNull(stringExtra3);
        String stringExtra4 = getIntent().getStringExtra("coursewareWorkspace");
        Intrinsics.checkNotNull(stringExtra4);
        int intExtra = getIntent().getIntExtra("position", 0);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "supportFragmentManager.beginTransaction()");
        if (stringExtra == null) {
            stringExtra = PlayerManager.Companion.getInstance().getCoursewareViewPlayer().getPath();
            Intrinsics.checkNotNullExpressionValue(stringExtra, "PlayerManager.instance.g\u2026ursewareViewPlayer().path");
        }
        // The fragment is created from the extras and held in playerFragment, which onKeyDown
        // relies on.
        this.playerFragment = CoursewarePlayerFragment.Companion.createInstance(stringExtra, stringExtra2, stringExtra3, intExtra, stringExtra4, true, true, false);
        Intrinsics.checkNotNull(this.playerFragment);
        beginTransaction.replace(16908290, this.playerFragment);
        beginTransaction.commit();
        Logger.info("com.garvebex.huohua", "playerPath = " + stringExtra + " coursewareCode = " + stringExtra2 + " coursewareVersion = " + stringExtra3 + " = " + stringExtra4 + " position= " + intExtra);
        // The guide dialog is shown only when the session reports this as the user's first
        // courseware play.
        if (UserSession.isFirstPlayerCourseware()) {
            new HuohuaGuidePlayerCoursewareDialog(this).show();
        }
    }

    @Override
    public boolean onKeyDown(int i, @Nullable KeyEvent event) {
        // Keys go to the fragment; before the fragment exists the method returns false and the key
        // is not consumed.
        return this.playerFragment != null ? this.playerFragment.onKeyDown(i, event) : false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(SyntheticArgA eo) {
            this();
        }
    }
}
