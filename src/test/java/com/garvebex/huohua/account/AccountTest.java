/*
 * Tests account flows at the view-model and single-screen level against the shared Acc backend:
 * password login, binding a phone, logout, deletion, nickname and avatar changes, disabled
 * accounts and the captcha after failed attempts. Each test changes state through the app's own
 * classes and then checks three things: the saved UserSession, the events collected by Events, and
 * what the backend now returns. The Events class is public and static so AccountScreensTest can
 * record events with it too.
 */
package com.garvebex.huohua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.setting.UserDisabledDialogActivity;
import com.garvebex.huohua.ui.usercenter.LogoutActivity;
import com.garvebex.huohua.ui.usercenter.UserProfileActivity;
import com.garvebex.huohua.ui.usercenter.account.DeleteAccountActivity;
import com.garvebex.huohua.ui.usercenter.avatar.ChangeAvatarActivity;
import com.garvebex.huohua.ui.usercenter.binding.BindingPhoneActivity;
import com.garvebex.huohua.ui.usercenter.nickname.ChangeNickNameActivity;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.viewmodel.LoginViewModel;
import com.garvebex.huohua.viewmodel.NicknameViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.oss.download.AppContext;
import app.oss.download.DeleteAccountEvent;
import app.oss.download.LoginEvent;
import app.oss.download.LoginSuccessEvent;
import app.oss.download.LogoutEvent;
import app.oss.download.TypeHolder;
import app.oss.download.UserSession;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountTest {
    /**
     * Records every posted event of the subscribed types in a copy-on-write list, so has() can
     * iterate on the test thread while other threads add to it; a TypeHolder is stored as its
     * getType() value, not as the holder.
     */
    public static class Events {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe public void on(LoginEvent e) { got.add(e); }
        @Subscribe public void on(LogoutEvent e) { got.add(e); }
        @Subscribe public void on(DeleteAccountEvent e) { got.add(e); }
        @Subscribe public void on(TypeHolder e) { got.add(e.getType()); }
        @Subscribe public void on(LoginSuccessEvent e) { got.add(e); }

        boolean has(Object kind) {
            // Matches an equal stored value or an exact class: has(LoginEvent.class) finds a
            // LoginEvent through getClass, has("logout") finds an equal stored type value, and a
            // subclass instance does not match a parent class.
            for (Object o : got) if (kind.equals(o) || kind.equals(o.getClass())) return true;
            return false;
        }
    }

    private final Events events = new Events();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Acc.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void passwordLoginWithoutPhoneGoesToBindPhone() throws Exception {
        LoginViewModel model = new LoginViewModel();
        model.login("teacher4", "123456", null);
        // teacher4 has no phone on the backend, so the model fills phoneUnbound instead of logging
        // in, and the session stays empty.
        Acc.await(() -> model.getPhoneUnbound().getValue() != null);
        assertFalse(UserSession.isLoggedIn());
        BindingPhoneActivity a = Acc.open(BindingPhoneActivity.class, new Intent().putExtra("account", "teacher4").putExtra("password", "123456"));
        Acc.type(a, R.id.editPhone, "1390000");
        a.findViewById(R.id.requestVerifyCode).performClick();
        // A seven-digit number is refused on the spot, before any request, so the error text is
        // checked without waiting.
        assertEquals("请输入正确的手机号", ((TextView) a.findViewById(R.id.txtError)).getText().toString());
        Acc.type(a, R.id.editPhone, "13900000004");
        // The condition is already true, so this only runs the main looper once more before the
        // next tap.
        Acc.await(() -> true);
        a.findViewById(R.id.requestVerifyCode).performClick();
        Acc.await(() -> !a.findViewById(R.id.requestVerifyCode).isEnabled());
        Acc.type(a, R.id.verifyCode, backend.lastSmsCode("13900000004"));
        a.findViewById(R.id.btnSubmit).performClick();
        // Submitting the code binds the phone and completes the login that was held back, which
        // posts a LoginEvent.
        Acc.await(a::isFinishing);
        assertEquals("13900000004", UserSession.getPhone());
        assertTrue(UserSession.isLoggedIn() && events.has(LoginEvent.class));
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        Acc.login("teacher1");
        LogoutActivity a = Acc.open(LogoutActivity.class, new Intent());
        // Logout happens at once on the tap, so the session, the event and the RESULT_OK result
        // are checked without waiting.
        a.findViewById(R.id.btn_positive).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertTrue(a.isFinishing() && events.has(LogoutEvent.class));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        Acc.login("teacher3");
        DeleteAccountActivity a = Acc.open(DeleteAccountActivity.class, new Intent());
        // The screen finishes right away, but the LogoutEvent only arrives after the backend call,
        // so the test awaits that before checking the delete event.
        a.findViewById(R.id.delete).performClick();
        assertTrue(a.isFinishing());
        Acc.await(() -> events.has(LogoutEvent.class));
        assertTrue(events.has(DeleteAccountEvent.class));
        // The backend now refuses this account, so loginAnswer returns null.
        assertNull(Acc.loginAnswer("teacher3", "123456"));
    }

    @Test
    public void nicknameIsSavedOnTheBackend() throws Exception {
        Acc.login("teacher2");
        UserProfileActivity p = Acc.open(UserProfileActivity.class, new Intent());
        p.findViewById(R.id.item_nickname).performClick();
        // The profile screen only records the start of the nickname screen, so the queued Intent
        // is used to open it.
        ChangeNickNameActivity a = Acc.open(ChangeNickNameActivity.class, shadowOf(p).getNextStartedActivity());
        Acc.type(a, R.id.edit_nickname, "李老师@");
        // A name that contains '@' keeps the OK button disabled.
        assertFalse(a.findViewById(R.id.btn_ok).isEnabled());
        Acc.type(a, R.id.edit_nickname, "李明老师");
        a.findViewById(R.id.btn_ok).performClick();
        Acc.await(a::isFinishing);
        // After the edit screen finishes, the profile screen still open behind it shows the new
        // name, and the backend's login answer carries it too.
        assertEquals("李明老师", ((TextView) p.findViewById(R.id.nickname)).getText().toString());
        assertEquals("李明老师", Acc.loginAnswer("teacher2", "123456").get("nickName"));
    }

    @Test
    public void avatarIsPickedCroppedAndUploadedToOss() throws Exception {
        Acc.login("teacher2");
        // Grants storage permissions up front so no permission request holds up the album flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        UserProfileActivity p = Acc.open(UserProfileActivity.class, new Intent());
        p.findViewById(R.id.item_avatar).performClick();
        ChangeAvatarActivity a = Acc.open(ChangeAvatarActivity.class, shadowOf(p).getNextStartedActivity());
        a.findViewById(R.id.album).performClick();
        ShadowActivity shadow = shadowOf(a);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The picker's result is fed back with a content URI, and the app answers by starting a
        // crop intent for that image.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A few bytes are written into the app's cache file before the crop result is delivered,
        // so the upload that follows has content.
        try (FileOutputStream out = new FileOutputStream(AppContext.Companion.getInstance().getCacheFile())) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        Acc.await(a::isFinishing);
        String head = UserSession.getHeadImg();
        assertTrue(head, head.startsWith("https://avatar-bucket.example//head/"));
        // The object key is the URL's tail from "head/", and the backend's OSS store must hold an
        // object under that key in the avatar bucket.
        assertNotNull(backend.oss().get("avatar-bucket", head.substring(head.indexOf("head/"))));
    }

    @Test
    public void disabledAccountIsSentToItsNotice() throws Exception {
        Acc.login("teacher1");
        backend.setDisabled("teacher1", true);
        try {
            new NicknameViewModel().updateNickname("张老师");
            // With the account disabled, any backend call is refused, and the app reacts by
            // posting a "logout" type event.
            Acc.await(() -> events.has("logout"));
        } finally {
            // The backend is shared by later tests, so teacher1 is enabled again even if the wait
            // fails.
            backend.setDisabled("teacher1", false);
        }
        UserDisabledDialogActivity a = Acc.open(UserDisabledDialogActivity.class, new Intent());
        a.findViewById(R.id.tv_negative).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
    @Test
    public void passwordLoginChecksFieldsShowsTheBackendsErrorAndSavesTheAccount() throws Exception {
        LoginViewModel m = new LoginViewModel();
        boolean[] favoriteAnswered = {false};
        // A value on favorite is the sign that login succeeded, so an observer sets the flag for
        // await to poll.
        m.getFavorite().observeForever(f -> favoriteAnswered[0] = true);
        m.login("", "123456", null);
        // The empty-account and short-password checks run before any request, so their messages
        // are set synchronously.
        assertEquals("请输入账号", m.getErrorMessage().getValue());
        m.login("teacher1", "12", null);
        assertEquals("请输入6~16位密码", m.getErrorMessage().getValue());
        m.login("teacher1", "654321", null);
        Acc.await(() -> "密码不正确".equals(m.getErrorMessage().getValue()));
        m.login("teacher1", "123456", null);
        Acc.await(() -> favoriteAnswered[0]);
        assertTrue(UserSession.isLoggedIn() && events.has(LoginEvent.class));
        // The successful login stored the account in Room, where a prefix lookup finds it; the
        // login screen's suggestion list reads this table.
        assertEquals("teacher1", AppDataBase.getInstance().accountDao().getAllAccount("teach").get(0).getAccount());
    }

    @Test
    public void thirdWrongPasswordAsksForTheCaptcha() throws Exception {
        LoginViewModel m = new LoginViewModel();
        List<String> errors = new CopyOnWriteArrayList<>();
        m.getErrorMessage().observeForever(errors::add);
        for (int i = 1; i <= 3; i++) {
            m.login("teacher1", "000000", null);
            int n = i;
            // Each attempt waits for its own error message, so the three requests never overlap
            // and the backend counts them in order.
            Acc.await(() -> errors.size() == n);
        }
        assertEquals("你已超过最大登录次数", errors.get(2));
        Acc.await(() -> m.getCaptchaImage().getValue() != null);
        assertTrue(m.getCaptchaRequired().getValue());
        // The captcha text is taken from the backend, and the login is sent with it, the correct
        // password, and is expected to succeed.
        m.login("teacher1", "123456", backend.captchaText("teacher1"));
        Acc.await(UserSession::isLoggedIn);
    }
}
