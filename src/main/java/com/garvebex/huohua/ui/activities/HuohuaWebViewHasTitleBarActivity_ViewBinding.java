/*
 * Fills the web view, title text and back button fields of a HuohuaWebViewHasTitleBarActivity from
 * ids under the source view, and nulls all three on unbind.
 */
package com.garvebex.huohua.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvebex.huohua.ui.widget.BorderImageView;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.R;

public final class HuohuaWebViewHasTitleBarActivity_ViewBinding implements Unbinder {
   private HuohuaWebViewHasTitleBarActivity target;

   @UiThread
   public HuohuaWebViewHasTitleBarActivity_ViewBinding(HuohuaWebViewHasTitleBarActivity target, View source) {
      this.target = target;
      // Each lookup throws if its id is missing or the view has a different type. A field bound
      // earlier may already be set when a later lookup fails.
      target.webview = Utils.findRequiredViewAsType(source, R.id.webView_link, "field 'webview'", HuohuaWebView.class);
      target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
      target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backBtn'", BorderImageView.class);
   }

   public void unbind() {
      HuohuaWebViewHasTitleBarActivity target = this.target;
      // Calling unbind a second time throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.webview = null;
         target.title = null;
         target.backBtn = null;
      }
   }
}
