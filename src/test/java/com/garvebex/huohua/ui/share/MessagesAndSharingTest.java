/*
 * Exercises private messages, the receiver's message list and the share sheets through the app's
 * screens. Each test first has the host setting saved and the API rebuilt against one backend,
 * which is started once for the class and stopped after all its tests. Helpers log an account in
 * by storing the token and ids from the login reply, count unread messages through the message
 * service, open a screen with a component share for item c1 as its extra, and pick contacts by
 * nickname before sending. Because counting unread messages logs in as the counted account, tests
 * log in again as the sender afterwards.
 */
package com.garvebex.huohua.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.db.entity.Contact;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.service.MainService;
import com.garvebex.huohua.ui.usercenter.MessageActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.oss.download.UserSession;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.Backend;

/** Jobs 39-41 through the app's screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesAndSharingTest {
    /**
     * Shared by all tests in the class; the after-class hook stops it and clears the field.
     */
    private static Backend backend;

    @Before
    public void pointTheApiAtTheBackend() throws Exception {
        // Only the first test starts the backend; later tests reuse it but still save the host and
        // rebuild the API, since each test gets a fresh app environment.
        if (backend == null) backend = Backend.start(0, Files.createTempDirectory("msg-backend").toFile());
        UserSession.saveHostEnv(backend.host());
        URLConfigHelper.INSTANCE.setup();
        Method config = HuohuaAPi.class.getDeclaredMethod("configApi");
        config.setAccessible(true);
        config.invoke(HuohuaAPi.INSTANCE);
    }

    @AfterClass
    public static void stop() {
        backend.stop();
        backend = null;
    }

    /**
     * Replaces the session with the given account, using the user info map from the login reply.
     */
    private static void login(String account) {
        Map<?, ?> u = (Map<?, ?>) HuohuaAPi.authService.login(account, "123456", "", "", "").blockingFirst().body().get("userInfo");
        UserSession.saveLoginInfo((String) u.get("token"), (String) u.get("userId"), (String) u.get("schoolId"), (String) u.get("nickName"), "", "");
    }

    /**
     * Logs in as account and returns its unread count from the user with id from, so the caller's
     * session changes as a side effect.
     */
    private static int unread(String account, String from) {
        login(account);
        return ((Number) HuohuaAPi.messageService.messageUnreadCount(from).blockingFirst().body().get("countUnread")).intValue();
    }

    /**
     * Sleeps, then idles the main looper, up to 200 times (about 5 s), and fails with an assertion
     * if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A component share for item c1 whose link points at the backend, so copying, QR codes and
     * sends all use a known URL.
     */
    private static Share share() {
        Share s = new Share(Share.SHARE_TYPE_COMPONENT);
        s.id = "c1";
        s.url = backend.baseUrl() + "component/c1";
        return s;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent().putExtra("share", share())).setup().get();
    }

    /**
     * Clicks every row whose contact has that nickname, then presses send and waits for the screen
     * to finish, which is how a successful send ends.
     */
    private static void pickAndSend(Activity a, ListView list, String name) throws Exception {
        await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object c = list.getAdapter().getItem(i);
            if (c instanceof Contact && name.equals(((Contact) c).getNickName())) list.performItemClick(list, i, i);
        }
        a.findViewById(R.id.send).performClick();
        await(a::isFinishing);
    }

    /** The unread badge of a friend's row in the message list, or null while the row is not shown. */
    private static TextView badge(Activity activity, String name) {
        // Only rows attached to the RecyclerView are searched, so a friend scrolled out of view
        // also gives null.
        RecyclerView friends = activity.findViewById(R.id.recyclerView);
        for (int i = 0; friends != null && i < friends.getChildCount(); i++) {
            View v = friends.getChildAt(i);
            if (name.contentEquals(((TextView) v.findViewById(R.id.text_name)).getText())) return v.findViewById(R.id.badgeView);
        }
        return null;
    }

    @Test
    public void privateMessageToAFriendAGroupAndASearchResult() throws Exception {
        // The starting count is read first so the test holds whatever earlier tests left unread.
        int before = unread("teacher2", "u1");
        login("teacher1");
        PrivateMsgFriendActivity friends = open(PrivateMsgFriendActivity.class);
        ListView list = friends.findViewById(R.id.friend_list);
        await(() -> list.getAdapter() != null);
        // Sending with nobody picked only shows the choose-a-recipient toast.
        friends.findViewById(R.id.send).performClick();
        assertEquals("请选择分享对象", ShadowToast.getTextOfLatestToast());
        assertEquals("L", ((Contact) list.getAdapter().getItem(0)).getSortLetters());  // 李老师, then 赵老师
        View bar = friends.findViewById(R.id.sideBar);
        // Without a layout the bar has zero height and could not map a touch to a letter.
        bar.layout(0, 0, 20, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 255, 0));  // "Z" of A-Z#
        // The list keeps the requested scroll target in this private field, so it is read by
        // reflection; 1 is the first contact under Z.
        Field target = AbsListView.class.getDeclaredField("mResurrectToPosition");
        target.setAccessible(true);
        assertEquals(1, target.get(list));
        pickAndSend(friends, list, "李老师");
        PrivateMsgGroupActivity groups = open(PrivateMsgGroupActivity.class);
        pickAndSend(groups, groups.findViewById(R.id.group_list), "初二年级组");
        // Each of the two sends is expected to add one unread message for teacher2 from u1.
        assertEquals(before + 2, unread("teacher2", "u1"));

        login("teacher1");
        PrivateMsgActivity recent = open(PrivateMsgActivity.class);
        // After those sends the recent contacts list holds two entries.
        assertEquals(2, ((ListView) recent.findViewById(R.id.currentContactListView)).getAdapter().getCount());
        ((TextView) recent.findViewById(R.id.clearEditText)).setText("数学");
        pickAndSend(recent, recent.findViewById(R.id.search_contacts), "数学教研组");
        assertEquals("私信分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 3, unread("teacher2", "u1"));
    }

    @Test
    public void receiverSeesTheShareUnreadAndOpeningItMarksItRead() throws Exception {
        login("teacher3");
        HuohuaAPi.messageService.shareComponent("c1", "", "u2").blockingFirst();
        login("teacher2");
        // Starting the service is what fetches the unread total into the session, which the wait
        // then checks.
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        await(() -> UserSession.getMessageUnread() > 0);
        int fromWang = unread("teacher2", "u3");
        // Cleared here and set in the tablet test, so each test chooses which message list layout
        // it gets.
        App.mainProcessFlag = false;
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        await(() -> badge(activity, "王老师") != null);
        // The badge must show the same count the server reports for u3.
        assertEquals(String.valueOf(fromWang), badge(activity, "王老师").getText().toString());
        ((View) badge(activity, "王老师").getParent()).performClick();
        // Opening the conversation marks it read on the server.
        await(() -> unread("teacher2", "u3") == 0);
        RecyclerView detail = activity.findViewById(R.id.recycler_view);
        // Tapping the first message opens a page whose url names the shared component.
        detail.getChildAt(0).findViewById(R.id.message_layout).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").contains("c1"));
        // Going back to the list must refresh it so the friend's badge is hidden.
        activity.onBackPressed();
        await(() -> badge(activity, "王老师") != null && badge(activity, "王老师").getVisibility() == View.GONE);
    }

    @Test
    public void tabletListOpensTheNewestConversationWhichClearsItsBadge() throws Exception {
        login("teacher3");
        HuohuaAPi.messageService.shareComponent("c2", "", "u2").blockingFirst();
        login("teacher2");
        // With the flag set, opening the list alone is expected to show the newest conversation
        // and mark it read, with no tap.
        App.mainProcessFlag = true;
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        await(() -> unread("teacher2", "u3") == 0);
        await(() -> badge(activity, "王老师") != null && badge(activity, "王老师").getVisibility() == View.GONE);
    }

    @Test
    public void shareSheetCopiesTheLinkAndShowsItsQrCode() throws Exception {
        login("teacher1");
        ShareActivity tabletSheet = open(ShareActivity.class);
        // The tablet sheet's private message entry opens the recent contacts screen.
        tabletSheet.findViewById(R.id.private_msg).performClick();
        assertEquals(PrivateMsgActivity.class.getName(), shadowOf(tabletSheet).getNextStartedActivity().getComponent().getClassName());
        // The mobile sheet shows as a dialog over its activity, fetched as the latest dialog.
        Activity host = open(ShareMobileActivity.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = host.getSystemService(ClipboardManager.class);
        assertEquals(share().url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        sheet.findViewById(R.id.share_wechat).performClick();
        ShadowLooper.idleMainLooper();
        // No WeChat app exists in the test device, so sharing there shows the not-installed toast.
        assertEquals("未安装该应用，无法分享", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.share_qr).performClick();
        // The QR screen is built from the intent the host started, so it gets the same share.
        QRCodeActivity code = Robolectric.buildActivity(QRCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Bitmap b = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The rendered bitmap's pixels are decoded with ZXing; this needs native graphics mode,
        // which draws real pixels.
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        assertEquals(share().url, new MultiFormatReader().decode(bin).getText());
    }
}
