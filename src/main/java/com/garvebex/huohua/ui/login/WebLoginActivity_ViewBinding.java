/*
 * ButterKnife binding for WebLoginActivity: the constructor finds R.id.webView in source and
 * assigns it to the activity's webView field as a HuohuaWebView, failing if it is absent or of
 * another type. unbind clears both references and throws on a second call.
 */
package com.garvebex.huohua.ui.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

public class WebLoginActivity_ViewBinding implements Unbinder {
    private WebLoginActivity target;

    @UiThread
    public WebLoginActivity_ViewBinding(WebLoginActivity target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", HuohuaWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.webView = null;
        }
    }
}
