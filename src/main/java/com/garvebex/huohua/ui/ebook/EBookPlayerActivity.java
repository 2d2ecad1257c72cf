/*
 * Shows an e-book page in the shared web view screen and exposes a JsBridge, built from the Ebook
 * in the "data" intent extra, to page script under the name from ApiName.CONTRACT_API. onCreate
 * reads the extra and creates the ComponentPlayLauncher, then setupWebView hands both to the
 * JsBridge and registers it. While the screen is open, order and purchase events from EventBus
 * reload the page on the main thread. finish releases the bridge and plays a slide-out animation.
 */
package com.garvebex.huohua.ui.ebook;

import android.os.Bundle;

import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.ui.activities.HuohuaWebViewActivity;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.R;

import app.oss.download.ApiName;
import app.oss.download.ComponentPlayLauncher;
import app.oss.download.FinishEvent;
import app.oss.download.JsBridge;
import app.oss.download.Logger;
import app.oss.download.OrderSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EBookPlayerActivity extends HuohuaWebViewActivity {
    private HuohuaWebView webView;

    private JsBridge presenter;
    private ComponentPlayLauncher bridge;

    @Override
    public void finish() {
        super.finish();
        // presenter is still null when finish runs from the missing-ebook path in onCreate,
        // because setupWebView never ran.
        if (presenter != null) {
            presenter.releaseActivity();
        }
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    public Ebook ebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ebook = (Ebook) getIntent().getParcelableExtra("data");
        // Created before the null check because setupWebView passes it into the JsBridge
        // constructor.
        bridge = new ComponentPlayLauncher(this);

        // Without an Ebook in the "data" extra this closes the screen right after super.onCreate, so
        // no web view, bridge or EventBus registration is set up.
        if (null == ebook) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity has finished its own setup before
        // getWebView is called.
        setupWebView();

        setFullScreen(true);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSuccessEvent(OrderSuccessEvent action) {
        webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseSuccessEvent(FinishEvent action) {
        webView.reload();
    }

    @Override
    protected void onResume() {
       Logger.log("com.garvebex.huohua.js","onResume");
        applyScreenOrientation();
        super.onResume();
    }

    public void setupWebView() {
        webView = getWebView();

        presenter = new JsBridge(this,ebook,bridge);

        webView.addJavascriptInterface(presenter, ApiName.CONTRACT_API.toString());
    }
}
