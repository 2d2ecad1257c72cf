/*
 * Drives the account screens under Robolectric against the local backend that Acc.start prepares
 * before each test, with the app's API pointed at it and no saved user. Each test opens a screen
 * with Acc.open, fills fields with Acc.type, taps views and then calls Acc.await, which pumps the
 * main looper while network work finishes on real threads. Moves to another screen are read from
 * the activity's started-activity queue by next, whose returned Intent can be passed to Acc.open
 * to launch that screen. An AccountTest.Events subscriber, registered in setUp and unregistered in
 * tearDown, records the EventBus events each flow posts.
 */
package com.garvebex.huohua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.login.WebLoginActivity;
import com.garvebex.huohua.ui.setting.FavoriteActivity;
import com.garvebex.huohua.ui.usercenter.AccountSettingActivity;
import com.garvebex.huohua.ui.usercenter.LogoutActivity;
import com.garvebex.huohua.ui.usercenter.account.DeleteAccountActivity;
import com.garvebex.huohua.ui.usercenter.login.LoginActivity;
import com.garvebex.huohua.ui.usercenter.login.LoginQuickActivity;
import com.garvebex.huohua.ui.usercenter.password.ForgetPasswordActivity;
import com.garvebex.huohua.ui.usercenter.password.ModifyPasswordActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.oss.download.ContractJsBridge;
import app.oss.download.GsonHolder;
import app.oss.download.LoginEvent;
import app.oss.download.LoginSuccessEvent;
import app.oss.download.UserSession;
import server.Backend;

/** The account screens as a user goes through them (they need the web layer: WebJsBridge's cycle). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountScreensTest {
    /**
     * JUnit builds a new test object for each test method, so this recorder's list starts empty
     * every time and has() sees only this test's events.
     */
    private final AccountTest.Events events = new AccountTest.Events();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Acc.start creates the backend only while its static field is null, so tests share one
        // backend, but it re-points the API and clears the saved user on every call.
        backend = Acc.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Waits until the activity has queued a start, then pops it so the next call sees the
     * following one, and fails unless the target class matches; Robolectric only records starts,
     * so the caller opens the screen itself.
     */
    private static Intent next(Activity a, Class<?> type) throws InterruptedException {
        Acc.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(1100); // the screens drop a second tap within a second
        a.findViewById(id).performClick();
    }

    @Test
    public void webLoginPageHandsTheUserToTheBridge() throws Exception {
        // The page's bridge object is read by reflection and loginSuccess is called on it
        // directly, as the page's script would call it.
        WebLoginActivity a = Acc.open(WebLoginActivity.class, new Intent().putExtra("url", URLHelper.getLoginUrl()));
        ContractJsBridge bridge = ReflectionHelpers.getField(a, "bridge");
        // Sends the userInfo map from a real backend login, serialized with the app's Gson, so the
        // bridge parses the same shape the backend returns.
        bridge.loginSuccess(GsonHolder.gson.toJson(Acc.loginAnswer("teacher1", "123456")));
        // The page finishing shows that the bridge accepted the login; await also runs the
        // main-thread work the bridge posted.
        Acc.await(a::isFinishing);
        assertEquals("张老师", UserSession.getUserName());
        assertTrue(events.has(LoginEvent.class) && events.has(LoginSuccessEvent.class));
    }

    @Test
    public void webLoginRefusesAUserWithoutAToken() throws Exception {
        WebLoginActivity a = Acc.open(WebLoginActivity.class, new Intent().putExtra("url", URLHelper.getLoginUrl()));
        ((ContractJsBridge) ReflectionHelpers.getField(a, "bridge")).loginSuccess("{\"nickName\":\"x\"}");
        // The JSON has a nickName but no token, and the check runs without waiting: the session
        // stays logged out, no LoginEvent is posted and the page stays open.
        assertFalse(UserSession.isLoggedIn() || events.has(LoginEvent.class) || a.isFinishing());
    }

    @Test
    public void passwordLoginScreenChecksShowsBackendErrorsAndSuggestsSavedAccounts() throws Exception {
        LoginActivity a = Acc.open(LoginActivity.class, new Intent());
        Acc.type(a, R.id.edit_account, "teacher1");
        // The first tap comes before the agreement checkbox is ticked, so only the consent toast
        // is expected.
        click(a, R.id.btn_login);
        Acc.await(() -> "请先阅读并同意用户协议和隐私政策".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.protocol_checkbox).performClick();
        click(a, R.id.btn_login);
        // With consent given but no password, the length error is set on the password view's
        // errorText field, which is read by reflection.
        Acc.await(() -> "请输入6~16位密码".equals(ReflectionHelpers.getField(a.findViewById(R.id.edit_password), "errorText")));
        Acc.type(a, R.id.edit_password, "654321");
        click(a, R.id.btn_login);
        // A wrong password reaches the backend, and the backend's refusal text comes back as a
        // toast.
        Acc.await(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        Acc.type(a, R.id.edit_password, "123456");
        click(a, R.id.btn_login);
        // The right password moves on to FavoriteActivity, and the login screen finishes with the
        // session saved.
        next(a, FavoriteActivity.class);
        assertTrue(a.isFinishing() && UserSession.isLoggedIn());

        LoginActivity again = Acc.open(LoginActivity.class, new Intent());
        Acc.type(again, R.id.edit_account, "teach");
        // The successful login above stored teacher1, so typing the prefix "teach" fills the
        // account field's suggestion panel, found through its reflected "panel" field; clicking
        // row 0 copies that account into the field.
        ListView list = ((android.view.View) ReflectionHelpers.getField(again.findViewById(R.id.edit_account), "panel")).findViewById(R.id.list);
        Acc.await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertEquals("teacher1", ((TextView) again.findViewById(R.id.edit_account)).getText().toString());
    }

    @Test
    public void smsLoginScreenCountsDownAndLogsIn() throws Exception {
        LoginQuickActivity a = Acc.open(LoginQuickActivity.class, new Intent());
        Acc.type(a, R.id.edit_phone, "13800000002");
        a.findViewById(R.id.btn_verifyCode).performClick();
        // The code button is disabled while its countdown runs, which shows that the send request
        // went out.
        Acc.await(() -> !a.findViewById(R.id.btn_verifyCode).isEnabled());
        Acc.type(a, R.id.edit_verifyCode, backend.lastSmsCode("13800000002"));
        a.findViewById(R.id.protocol_checkbox).performClick();
        a.findViewById(R.id.btn_login).performClick();
        Acc.await(a::isFinishing);
        // The phone is unknown to the backend, so this logs in as a newly created account, and the
        // session keeps that phone.
        assertEquals("13800000002", UserSession.getPhone());
    }

    @Test
    public void forgottenPasswordFromAccountSettingsIsResetAndTheNewOneLogsIn() throws Exception {
        // Logging in by SMS gives the account a phone number, which the forgotten-password screen
        // fills in by itself, as checked below.
        Acc.smsLogin("13700000005");
        AccountSettingActivity s = Acc.open(AccountSettingActivity.class, new Intent());
        s.findViewById(R.id.btn_logout).performClick();
        // The logout and delete buttons are each checked only for the screen they start; only the
        // password path is followed further.
        next(s, LogoutActivity.class);
        s.findViewById(R.id.btn_delete_account).performClick();
        next(s, DeleteAccountActivity.class);
        s.findViewById(R.id.btn_password).performClick();
        ForgetPasswordActivity f = Acc.open(ForgetPasswordActivity.class, next(s, ForgetPasswordActivity.class));
        assertEquals("13700000005", ((TextView) f.findViewById(R.id.edit_phone)).getText().toString());
        f.findViewById(R.id.request_verifycode).performClick();
        Acc.await(() -> !f.findViewById(R.id.request_verifycode).isEnabled());
        Acc.type(f, R.id.verify_code, backend.lastSmsCode("13700000005"));
        f.findViewById(R.id.find_pwd_btn).performClick();
        ModifyPasswordActivity m = Acc.open(ModifyPasswordActivity.class, next(f, ModifyPasswordActivity.class));
        Acc.type(m, R.id.edit_password, "654321");
        Acc.type(m, R.id.confirm_password, "654322");
        m.findViewById(R.id.change_pwd_btn).performClick();
        // A confirmation that differs from the password by one digit sets an error on the
        // confirmation field, and the screen does not move on.
        assertEquals("两次输入密码不一致", ReflectionHelpers.getField(m.findViewById(R.id.confirm_password), "errorText"));
        Acc.type(m, R.id.confirm_password, "654321");
        m.findViewById(R.id.change_pwd_btn).performClick();
        // After a matching confirmation the app logs out and goes to the web login page. The two
        // earlier screens finish, and the backend accepts the new password.
        next(m, WebLoginActivity.class);
        assertFalse(UserSession.isLoggedIn());
        assertTrue(f.isFinishing() && s.isFinishing());
        assertNotNull(Acc.loginAnswer("13700000005", "654321"));
    }
}
