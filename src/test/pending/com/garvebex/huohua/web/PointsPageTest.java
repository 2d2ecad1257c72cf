package com.garvebex.huohua.web;

import static com.garvebex.huohua.web.WebTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.usercenter.IntegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.oss.download.ScriptCallback;

/** Job 19: the points page asks for a rewarded video; the stand-in plays it and the page is told. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = WebTestSupport.Scripts.class)
public class PointsPageTest {
    @Test
    public void theRewardedVideoIsPlayedAndThePageTold() throws Exception {
        login();
        Activity screen = Robolectric.buildActivity(IntegralActivity.class,
                new Intent().putExtra("WEBVIEW_URL", URLHelper.getIntegralUrl())).setup().get();
        View page = screen.findViewById(R.id.webView);
        assertTrue(loaded(page).startsWith("https://" + backend.host() + "/common/#/task-center/points/"));
        ((ScriptCallback) bridge(page)).openCSJRewardedVideo();
        ShadowLooper.idleMainLooper();
        assertTrue(Scripts.all.contains("javascript:window.watchVideoSuccess()"));
        assertFalse(screen.isFinishing());
    }
}
