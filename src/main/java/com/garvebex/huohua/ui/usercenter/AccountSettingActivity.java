/*
 * Shows the account settings screen and routes its four buttons: back closes it, the password
 * button opens the password reset screen, logout opens a confirmation screen, and delete account
 * opens its own screen. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy. While it exists, a posted LogoutEvent closes it on the main thread.
 * Every close goes through the overridden finish, which plays the slide-out-to-right transition.
 */
package com.garvebex.huohua.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.oss.download.LogoutEvent;

import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.usercenter.account.DeleteAccountActivity;
import com.garvebex.huohua.ui.usercenter.password.ForgetPasswordActivity;
import com.garvebex.huohua.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountSettingActivity extends HuohuaBaseActivity {
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   private static final void onBackClick(AccountSettingActivity activity, View it) {
      activity.finish();
   }

   private static final void onForgetPasswordClick(AccountSettingActivity activity, View it) {
      Intent intent = new Intent(activity, ForgetPasswordActivity.class);
      // The reset screen receives its heading through the "title" extra, filled from the
      // account_setting_title string resource.
      intent.putExtra("title", activity.getResources().getString(R.string.account_setting_title));
      activity.startActivity(intent);
      // Gives the reset screen a slide-in from the right while this screen stays in place; the
      // reverse pair runs in finish.
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
   }

   private static final void onLogoutClick(AccountSettingActivity activity, View it) {
      activity.startActivity(new Intent(activity, LogoutActivity.class));
   }

   private static final void onDeleteAccountClick(AccountSettingActivity activity, View it) {
      activity.startActivity(new Intent(activity, DeleteAccountActivity.class));
   }

   @Override
   public void finish() {
      super.finish();
      // Runs after super.finish() so that it replaces the default exit animation.
      this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Subscribing here means a LogoutEvent posted by a screen started from this one reaches it.
      // Unregistering in onDestroy stops the bus from holding a destroyed activity.
      EventBus.getDefault().register(this);
      this.setContentViewByMode(R.layout.activity_account_setting_land, R.layout.activity_account_setting);
      ((TextView)this.findViewById(R.id.text_title)).setText("账号设置");
      ((ImageView)this.findViewById(R.id.btn_back)).setOnClickListener(it -> onBackClick(this, it));
      this.findViewById(R.id.btn_password).setOnClickListener(it -> onForgetPasswordClick(this, it));
      ((TextView)this.findViewById(R.id.btn_logout)).setOnClickListener(it -> onLogoutClick(this, it));
      this.findViewById(R.id.btn_delete_account).setOnClickListener(it -> onDeleteAccountClick(this, it));
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void onEventLogout(@NotNull LogoutEvent action) {
      // LogoutActivity posts this after clearing the session, so the settings screen closes
      // instead of staying on top of a logged-out state.
      this.finish();
   }
}
