/*
 * Shows a web page from the "url" extra. When the "record" extra is true, it also sends a start
 * and an end broadcast around the time the page is visible. onResume posts the start broadcast 500
 * ms later through the web view, and onPause cancels any pending start and sends the end
 * broadcast. finish reports RESULT_OK in record mode, and both broadcasts are limited to this
 * app's package and to receivers that hold the record permission.
 */
package com.garvebex.huohua.ui.component;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

public class ExercisePlayerActivity extends HuohuaBaseActivity {

    @BindView(R.id.webView)
    HuohuaWebView webview;

    private String url;
    private boolean recordMode;
    /**
     * Kept as one instance so onPause removes exactly the callback that onResume posted.
     */
    private final Runnable recordStartAction = this::sendRecordStartBroadcast;

    @Override
    protected void applyScreenOrientation() {
        // Intentionally left empty.
    }

    private void sendRecordStartBroadcast() {
        Intent action = new Intent("com.garvebex.huohua.helper.record.full.screen.start");
        action.setPackage(getPackageName());
        sendBroadcast(action, "com.garvebex.huohua.permission.record");
    }

    @Override
    public void finish() {
        if (recordMode) {
            setResult(RESULT_OK);
        }
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate; applyScreenOrientation is overridden above to apply
        // nothing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // A missing "url" extra leaves url null, and loadUrl then loads nothing.
        url = this.getIntent().getStringExtra("url");
        loadUrl();
        // Read here, before onResume, onPause or finish use it.
        recordMode = this.getIntent().getBooleanExtra("record", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
        // A pause within 500 ms of resuming cancels the start broadcast, yet the end broadcast
        // below is still sent.
        webview.removeCallbacks(recordStartAction);
        if (recordMode) {
            Intent action = new Intent("com.garvebex.huohua.helper.record.full.screen.end");
            action.setPackage(getPackageName());
            sendBroadcast(action, "com.garvebex.huohua.permission.record");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
        if (recordMode) {
            webview.postDelayed(recordStartAction, 500);
        }
    }

    public void loadUrl() {
        if (this.url == null) return;
        webview.loadUrl(this.url);
    }

}
