/*
 * Checks that the web chrome client of AppcompatWebView shows a page's alert and confirm as the
 * app's own dialogs and returns the button pressed to the page. pending() builds a real JsResult
 * whose receiver is a reflective proxy. Each completed result is appended to answers, so the list
 * records results in the order the dialogs are answered.
 */
package com.garvebex.huohua.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.webview.AppcompatWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The page's alert and confirm show as the app's dialogs; the answer goes back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PageDialogTest {
    /**
     * Filled by the proxy receiver in pending(), one entry per completed result.
     */
    private final List<Boolean> answers = new ArrayList<>();

    /**
     * JsResult's ResultReceiver is a nested interface that is not public, so it is loaded by name
     * and implemented with a Proxy. On onJsResultComplete, the proxy reads the result through
     * getResult and records it; every other call returns null.
     */
    private JsResult pending() throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object r = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> {
            if (m.getName().equals("onJsResultComplete")) answers.add((Boolean) JsResult.class.getMethod("getResult").invoke(a[0]));
            return null;
        });
        return JsResult.class.getConstructor(receiver).newInstance(r);
    }

    /** The system web view inside an AppcompatWebView shown in an activity. */
    static WebView systemView(Activity activity, AppcompatWebView view) {
        activity.setContentView(view);
        return (WebView) ((android.view.ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    /**
     * Idles so the dialog is shown, then clicks the given button on the latest dialog and returns
     * that dialog.
     */
    private Dialog answer(int button) {
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        return d;
    }

    @Test
    public void alertAndConfirmAreAnsweredThroughTheAppsDialogs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = systemView(activity, new AppcompatWebView(activity, null));
        shadowOf(web).getWebChromeClient().onJsAlert(web, "https://x/", "已保存", pending());
        Dialog alert = answer(R.id.btn_positive);
        // The alert shows the page's message as its title.
        assertEquals("已保存", ((TextView) alert.findViewById(R.id.dialog_title)).getText().toString());
        JsResult declined = pending();
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "https://x/", "删除吗？", declined);
        answer(R.id.btn_negative);
        // The declined confirm is checked through its shadow instead of through answers.
        assertTrue(((ShadowJsResult) Shadow.extract(declined)).wasCancelled());
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "https://x/", "删除吗？", pending());
        answer(R.id.btn_positive);
        // The two entries come from the alert and the accepted confirm.
        assertEquals(List.of(true, true), answers);
    }
}
