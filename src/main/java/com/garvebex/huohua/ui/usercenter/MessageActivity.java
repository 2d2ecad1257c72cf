/*
 * Hosts the message list in the container view, using MessageTabletFragment when
 * App.mainProcessFlag is set and MessageMobileFragment otherwise. The on-screen back button and
 * the system back key follow the same rule. While the fragment back stack has entries, they reset
 * the title and pop the top entry at once. Only when the stack is empty does the screen close,
 * with the slide-out animation from finish. Opening the screen records the "HuohuaMessage"
 * analytics event.
 */
package com.garvebex.huohua.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.garvebex.huohua.R;
import com.umeng.analytics.MobclickAgent;
import com.garvebex.huohua.App;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.fragments.message.MessageMobileFragment;
import com.garvebex.huohua.ui.fragments.message.MessageTabletFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageActivity extends HuohuaBaseActivity {
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   private static final void onBackClick(MessageActivity activity, View it) {
      if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
         ((TextView)activity.findViewById(R.id.text_title)).setText(R.string.message_title);
         activity.getSupportFragmentManager().popBackStack();
         // Runs the pop now instead of later, so the back stack count is already current on the
         // next press.
         activity.getSupportFragmentManager().executePendingTransactions();
      } else {
         activity.finish();
      }

   }

   @Override
   public void finish() {
      super.finish();
      this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
   }

   @Override
   public void onBackPressed() {
      if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
         ((TextView)this.findViewById(R.id.text_title)).setText(R.string.message_title);
         this.getSupportFragmentManager().popBackStack();
         this.getSupportFragmentManager().executePendingTransactions();
      } else {
         // With nothing to pop, the default handling closes the activity through the overridden
         // finish.
         super.onBackPressed();
      }

   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_message);
      FragmentTransaction transaction;
      if (App.mainProcessFlag) {
         transaction = this.getSupportFragmentManager().beginTransaction();
         // The first fragment is not added to the back stack, so a back press with only this
         // fragment showing closes the screen.
         transaction.replace(R.id.container, new MessageTabletFragment());
         transaction.commit();
      } else {
         transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.replace(R.id.container, new MessageMobileFragment());
         transaction.commit();
      }

      MobclickAgent.onEvent(this, "HuohuaMessage");
      ((ImageView)this.findViewById(R.id.btn_back)).setOnClickListener(it -> onBackClick(this, it));
      ((TextView)this.findViewById(R.id.text_title)).setText(R.string.message_title);
   }
}
