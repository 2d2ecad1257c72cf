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
      intent.putExtra("title", activity.getResources().getString(2131820591));
      activity.startActivity(intent);
      activity.overridePendingTransition(2130771980, 2130771982);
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
      this.overridePendingTransition(2130771982, 2130771981);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EventBus.getDefault().register(this);
      this.setContentViewByMode(2131492894, 2131492893);
      ((TextView)this.findViewById(2131297222)).setText("账号设置");
      ((ImageView)this.findViewById(2131296394)).setOnClickListener(it -> onBackClick(this, it));
      this.findViewById(2131296433).setOnClickListener(it -> onForgetPasswordClick(this, it));
      ((TextView)this.findViewById(2131296426)).setOnClickListener(it -> onLogoutClick(this, it));
      this.findViewById(2131296409).setOnClickListener(it -> onDeleteAccountClick(this, it));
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
      this.finish();
   }
}
