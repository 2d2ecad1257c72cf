/*
 * Fills LogoutActivity's three TextView fields from the btn_positive, btn_negative and
 * dialog_title views of a view tree, and clears them in unbind. onCreate binds before setting the
 * button click listeners, so the fields are set by then. unbind drops its target reference first,
 * so a second call throws IllegalStateException.
 */
package com.garvebex.huohua.ui.usercenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.garvebex.huohua.R;

public class LogoutActivity_ViewBinding implements Unbinder {
   private LogoutActivity target;

   @UiThread
   public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
      this.target = target;
      // Each lookup is required and type-checked, so binding fails at once if the layout lacks the
      // id or holds a view of another type.
      target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'positiveBtn'", TextView.class);
      target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'negativeBtn'", TextView.class);
      target.tipTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'tipTextView'", TextView.class);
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
