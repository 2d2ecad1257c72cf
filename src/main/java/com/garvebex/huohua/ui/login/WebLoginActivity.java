/*
 * Opens the page named by the "url" intent extra in a HuohuaWebView, with a ContractJsBridge
 * exposed under the CONTRACT_API name. Activity pause, resume and destroy are passed to the page
 * by evaluating JsScripts snippets, and closing slides the screen out to the right.
 */
package com.garvebex.huohua.ui.login;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import app.oss.download.JsScripts;
import app.oss.download.ApiName;
import app.oss.download.ContractJsBridge;

public class WebLoginActivity extends HuohuaBaseActivity {
    @BindView(R.id.webView)
    HuohuaWebView webView;
    private String url = "";
    private ContractJsBridge bridge;


    public WebLoginActivity() {
    }

    @Override
    public void finish() {
        super.finish();
        // Keeps the screen below in place while this one slides out to the right.
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ipcontract);
        // Must run before webView is used, since the field is only set by the binding.
        ButterKnife.bind(this);
        this.url = this.getIntent().getStringExtra("url");
        this.bridge = new ContractJsBridge(this);
        this.webView.addJavascriptInterface(this.bridge, ApiName.CONTRACT_API.toString());
        this.webView.loadUrl(this.url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the page gets the destroy script as the activity's last
        // step.
        this.webView.evaluateJavascript(JsScripts.ON_DESTROY, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is told first and the web view paused after; onResume reverses this so the page
        // is notified once the web view runs again.
        this.webView.evaluateJavascript(JsScripts.ON_PAUSE, null);
        this.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
        this.webView.evaluateJavascript(JsScripts.ON_RESUME, null);
    }
}
