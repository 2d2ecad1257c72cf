/*
 * Checks the user centre tab and the VIP page against the shared backend. The fragment is hosted
 * in a plain activity and waited on until its network data shows. For teacher3 it shows name,
 * agency and VIP expiry; the agency button opens an agency dialog, whose OK result makes the
 * fragment start the VIP page with the session token in its URL. That page is then built and its
 * WebView checked for the loaded URL. teacher1 without VIP gets the sign-up texts and the phone
 * number instead.
 */
package com.garvebex.huohua.usercenter;

import static com.garvebex.huohua.usercenter.UcBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.FragmentActivity;
import com.garvebex.huohua.ui.fragments.usercenter.UserCenterFragment;
import com.garvebex.huohua.ui.setting.AgencySimpleDialogActivity;

import app.oss.download.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 32 and 33: the user centre tab (profile, VIP cards, agency identity, entries) and the VIP page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserCenterTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * commitNow attaches the fragment at once, so its views exist when the caller starts polling.
     */
    private static AppCompatActivity userCentre() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = new UserCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void showsProfileVipAndAgencyAndOpensTheVipPage() throws Exception {
        UcBackend.login("teacher3");
        AppCompatActivity host = userCentre();
        // The wait covers both the agency button being shown and the agency title being filled,
        // since the data arrives asynchronously.
        await(() -> host.findViewById(R.id.learn_more).getVisibility() == View.VISIBLE && !text(host, R.id.text_agency_title).isEmpty());
        assertEquals("王老师", text(host, R.id.text_name));
        assertEquals("星火中学", text(host, R.id.text_agency_title));
        // Only the start of the expiry text is checked, so the date itself may vary.
        assertTrue(text(host, R.id.text_vip_material_subtitle).startsWith("会员有效期到 20"));
        assertEquals("续费会员", text(host, R.id.btn_vip_microlecture_action));

        host.findViewById(R.id.learn_more).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(host).getNextStartedActivity();
        assertEquals(AgencySimpleDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("星火中学", dialog.getStringExtra("agencyName"));
        // Feeding RESULT_OK back as the dialog's result is what makes the fragment start the VIP
        // page next.
        shadowOf(host).receiveResult(dialog, Activity.RESULT_OK, null);
        Intent vip = shadowOf(host).getNextStartedActivity();
        assertEquals("vip", vip.getStringExtra("fragment"));
        assertTrue(vip.getStringExtra("url").contains("teacher-buy?type=&token=" + UserSession.getToken()));

        Activity page = Robolectric.buildActivity(FragmentActivity.class, vip).setup().get();
        ShadowLooper.idleMainLooper();
        // The VIP page hides the title bar and loads the same URL it received into its WebView.
        assertEquals(View.GONE, page.findViewById(R.id.titleBar).getVisibility());
        assertEquals(vip.getStringExtra("url"), shadowOf(findWebView(page.findViewById(R.id.container))).getLastLoadedUrl());
    }

    @Test
    public void userWithoutVipGetsTheSignUpTexts() throws Exception {
        UcBackend.login("teacher1");
        AppCompatActivity host = userCentre();
        await(() -> "立即开通".equals(text(host, R.id.btn_vip_material_action)));
        assertEquals("开通会员畅享 5 大权益", text(host, R.id.text_vip_microlecture_subtitle));
        assertEquals(View.GONE, host.findViewById(R.id.learn_more).getVisibility());
        assertEquals("13800000001", text(host, R.id.text_phone));
    }

    /**
     * Searches depth-first and returns the first WebView found in the view tree, or null when
     * there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
