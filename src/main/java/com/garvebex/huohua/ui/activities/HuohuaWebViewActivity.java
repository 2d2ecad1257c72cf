/*
 * Hosts a web page full screen. onCreate colours the status bar from the change_color extra, binds
 * the HuohuaWebView and loads the url extra. Back first walks the page history and closes the
 * activity only when there is none. Each lifecycle step forwards to the WebView and also runs the
 * matching JsScripts hook in the page.
 */
package com.garvebex.huohua.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import app.oss.download.JsScripts;
import app.oss.download.ToastHelper;

public class HuohuaWebViewActivity extends HuohuaBaseActivity {
    private String url;
    private int changeColor;
    @BindView(R.id.webView)
    HuohuaWebView webview;

    private void setStatusColor(int color) {
        ToastHelper.setStatusBarColor(this, color);
    }

    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    protected HuohuaWebView getWebView() {
        return webview;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // The default is a colour resource id, which is passed to setStatusBarColor unchanged.
        changeColor = getIntent().getIntExtra("change_color", R.color.color_white);
        setStatusColor(changeColor);
        url = getIntent().getStringExtra("url");
        loadUrl(url);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is always consumed: it steps back in history when possible, otherwise it
            // finishes with the slide-out animation.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        super.onDestroy();
        webview.evaluateJavascript(JsScripts.ON_DESTROY, null);
    }

    protected void onPause() {
        // The pause script runs before the WebView is paused, and the resume script runs after it
        // resumes, so the hooks run only while the view is active.
        super.onPause();
        webview.evaluateJavascript(JsScripts.ON_PAUSE, null);
        webview.onPause();
    }

    protected void onResume() {
        super.onResume();
        webview.onResume();
        webview.evaluateJavascript(JsScripts.ON_RESUME, null);
    }

    public void loadUrl(String url) {
        // A null url, for example from a missing extra, leaves the current page and the stored url
        // unchanged.
        if (url == null) {
            return;
        }
        this.url = url;
        webview.loadUrl(url);
    }
}
