package com.garvebex.huohua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.setting.CleanCacheActivity;
import com.garvebex.huohua.ui.setting.FeedBackActivity;
import com.garvebex.huohua.ui.setting.FeedBackViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsTest {
    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        SettingsSupport.start();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View commit = screen.findViewById(R.id.commit);
        assertFalse(commit.isEnabled());
        ((EditText) screen.findViewById(R.id.feedback_edt)).setText("课件库很好用");
        ((EditText) screen.findViewById(R.id.contact_edt)).setText("13800000000");
        assertTrue(shadowOf(commit).checkedPerformClick());
        SettingsSupport.await(() -> "反馈已收到，谢谢使用！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SettingsSupport.serverLog().contains("feedback: 课件库很好用 (13800000000)"));

        FeedBackViewModel model = new FeedBackViewModel();
        model.submitSuggestion("很好\uD83D\uDE00", "");
        assertEquals("反馈意见不能含有特殊字符", model.getErrorMessage().getValue());
    }

    @Test
    public void cleanCacheEmptiesTheCacheFoldersOnlyWhenConfirmed() throws Exception {
        CleanCacheActivity screen = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        File[] dirs = {screen.getCacheDir(), screen.getExternalCacheDir()};
        for (File dir : dirs) {
            new File(dir, "img").mkdirs();
            Files.write(new File(dir, "img/a.jpg").toPath(), new byte[100]);
        }
        screen.findViewById(R.id.tv_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SettingsSupport.await(() -> dirs[0].list().length == 0 && dirs[1].list().length == 0);

        screen = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        new File(dirs[0], "kept").mkdirs();
        screen.findViewById(R.id.tv_negative).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(new File(dirs[0], "kept").exists());
    }
}
