/*
 * Covers the points page in IntegralActivity and the rewarded-video screen. The Scripts shadow
 * collects the scripts that are run, so the test can look for the success callback after the
 * bridge's video call. The video screen is checked by finishing right after setup and by its close
 * log line.
 */
package com.garvebex.huohua.web;

import static com.garvebex.huohua.web.WebTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.usercenter.IntegralActivity;
import com.garvebex.huohua.ui.usercenter.RecordVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.oss.download.Logger;
import app.oss.download.ScriptCallback;

/** The points page and the rewarded-video screen play the ad stand-in's video. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = WebTestSupport.Scripts.class)
public class PointsTest {
    @Test
    public void thePointsPageGetsItsVideoAndIsTold() throws Exception {
        login();
        Activity screen = Robolectric.buildActivity(IntegralActivity.class,
                new Intent().putExtra("WEBVIEW_URL", URLHelper.getIntegralUrl())).setup().get();
        View page = screen.findViewById(R.id.webView);
        // Only the prefix is checked; the rest of the points URL is not fixed here.
        assertTrue(loaded(page).startsWith("https://" + backend.host() + "/common/#/task-center/points/"));
        ((ScriptCallback) bridge(page)).openCSJRewardedVideo();
        // Lets the posted success script run before Scripts.all is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(Scripts.all.contains("javascript:window.watchVideoSuccess()"));
    }

    @Test
    public void theVideoScreenPlaysThroughAndCloses() {
        // Turns on logging so the close line reaches ShadowLog under the "com.garvebex.huohua.js"
        // tag.
        Logger.setEnabled(true);
        Intent intent = new Intent().putExtra("codeId", "reward-1").putExtra("userId", "u1");
        // The screen is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get().isFinishing());
        assertTrue(ShadowLog.getLogsForTag("com.garvebex.huohua.js").stream().anyMatch(l -> l.msg.contains("rewardVideoAd close")));
    }
}
