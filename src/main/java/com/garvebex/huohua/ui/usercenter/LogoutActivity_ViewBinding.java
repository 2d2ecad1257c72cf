package com.garvebex.huohua.ui.usercenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LogoutActivity_ViewBinding implements Unbinder {
   private LogoutActivity target;

   @UiThread
   public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
      this.target = target;
      target.positiveBtn = Utils.findRequiredViewAsType(source, 2131296437, "field 'positiveBtn'", TextView.class);
      target.negativeBtn = Utils.findRequiredViewAsType(source, 2131296429, "field 'negativeBtn'", TextView.class);
      target.tipTextView = Utils.findRequiredViewAsType(source, 2131296578, "field 'tipTextView'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      LogoutActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.positiveBtn = null;
         target.negativeBtn = null;
         target.tipTextView = null;
      }
   }
}
