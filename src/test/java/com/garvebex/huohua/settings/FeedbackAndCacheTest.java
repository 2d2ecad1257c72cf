package com.garvebex.huohua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
public class FeedbackAndCacheTest {
    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        SettingsSupport.start();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.feedback_edt);
        assertFalse(activity.findViewById(R.id.commit).isEnabled());
        text.setText("课件库很好用");
        ((EditText) activity.findViewById(R.id.contact_edt)).setText("13800000000");
        assertTrue(shadowOf((android.view.View) activity.findViewById(R.id.commit)).checkedPerformClick());
        SettingsSupport.await(() -> "反馈已收到，谢谢使用！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SettingsSupport.serverLog().contains("feedback: 课件库很好用 (13800000000)"));
        text.setText("");
        assertFalse(activity.findViewById(R.id.commit).isEnabled());
    }

    @Test
    public void feedbackWithEmojiIsRefusedBeforeSending() throws Exception {
        SettingsSupport.start();
        FeedBackViewModel model = new FeedBackViewModel();
        model.submitSuggestion("很好\uD83D\uDE00", "");
        assertEquals("反馈意见不能含有特殊字符", model.getErrorMessage().getValue());
        model.submitSuggestion("", "");
        assertEquals("请输入反馈意见", model.getErrorMessage().getValue());
    }

    @Test
    public void cleanCacheEmptiesTheCacheFoldersOnlyWhenConfirmed() throws Exception {
        CleanCacheActivity activity = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        File[] dirs = {activity.getCacheDir(), activity.getExternalCacheDir()};
        for (File dir : dirs) {
            new File(dir, "images/a").mkdirs();
            Files.write(new File(dir, "images/a/b.jpg").toPath(), new byte[100]);
        }
        activity.findViewById(R.id.tv_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        SettingsSupport.await(() -> dirs[0].list().length == 0 && dirs[1].list().length == 0);

        CleanCacheActivity again = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        new File(dirs[0], "kept").mkdirs();
        again.findViewById(R.id.tv_negative).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(new File(dirs[0], "kept").exists());
    }
}
