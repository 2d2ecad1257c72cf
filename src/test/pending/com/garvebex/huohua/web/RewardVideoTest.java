package com.garvebex.huohua.web;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garvebex.huohua.ui.usercenter.RecordVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.oss.download.Logger;

/** Job 19: the rewarded-video screen plays the stand-in's video through and closes with it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RewardVideoTest {
    @Test
    public void theVideoPlaysThroughAndTheScreenCloses() {
        Logger.setEnabled(true);
        Intent intent = new Intent().putExtra("codeId", "reward-1").putExtra("userId", "u1");
        Activity screen = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("com.garvebex.huohua.js").stream()
                .anyMatch(l -> l.msg.contains("rewardVideoAd close")));
    }
}
