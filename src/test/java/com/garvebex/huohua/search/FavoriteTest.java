/*
 * Checks FavoriteActivity against the search test backend. The saved favorite is read back from
 * the JSON that UserSession stores. A logged-in choice of level, subject and press must land both
 * locally and on the server. Skipping while logged out must keep the level and subject the screen
 * shows by default.
 */
package com.garvebex.huohua.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.setting.FavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.oss.download.GsonHolder;
import app.oss.download.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private static UserFavorite saved() {
        // Parses the favorite setting that the screen stores in UserSession.
        return GsonHolder.gson().fromJson(UserSession.getFavoriteSetting(), UserFavorite.class);
    }

    @Test
    public void savesLevelSubjectAndPressForTheHomeTab() throws Exception {
        // Logs in as teacher3 before the screen loads its options.
        SearchTestSupport.start("teacher3");
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ViewGroup levels = a.findViewById(R.id.flew_schoolLevel), subjects = a.findViewById(R.id.flew_subject), presses = a.findViewById(R.id.flew_press);
        // Options load from the backend; the screen is ready once there are three levels and some
        // subjects.
        SearchTestSupport.await(() -> levels.getChildCount() == 3 && subjects.getChildCount() > 0);
        levels.getChildAt(1).performClick(); // 初中
        subjects.getChildAt(1).performClick(); // 数学
        // Presses load only after the press tab is opened, and there are two entries.
        a.findViewById(R.id.txt_press).performClick();
        SearchTestSupport.await(() -> presses.getChildCount() == 2);
        presses.getChildAt(1).performClick(); // 北师大版
        a.findViewById(R.id.btn_ok).performClick();
        SearchTestSupport.await(a::isFinishing);

        UserFavorite f = saved();
        // Packs the four saved fields into one string; search type 1 comes with saving here.
        assertEquals("初中|初中数学|北师大版|1", f.getSchoolLevel() + "|" + f.getSubject() + "|" + f.getPress() + "|" + f.getSearchType());
        // Reads the server copy too, so the setting must have been uploaded as well as stored.
        Map<?, ?> server = (Map<?, ?>) HuohuaAPi.INSTANCE.getUserService().useFavorSetting(UserSession.getUserId()).blockingFirst().body().get("userFavoriteSetting");
        assertEquals("北师大版", server.get("press"));
    }

    @Test
    public void skipWhenLoggedOutKeepsTheShownLevelAndSubject() throws Exception {
        // null starts the backend with no one logged in.
        SearchTestSupport.start(null);
        assertFalse(UserSession.isLoggedIn());
        // With navigation 1 the back button is hidden, leaving skip as the way out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("navigation", 1);
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.btnBack).getVisibility());
        ViewGroup subjects = a.findViewById(R.id.flew_subject);
        SearchTestSupport.await(() -> subjects.getChildCount() > 0);
        a.findViewById(R.id.btn_skip).performClick();
        assertTrue(a.isFinishing());
        // Nothing was picked, so the saved value is the screen's default selection.
        assertEquals("高中|高中语文", saved().getSchoolLevel() + "|" + saved().getSubject());
    }
}
