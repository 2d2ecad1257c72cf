/*
 * Hosts one fragment, chosen by the "fragment" intent extra, under a title bar whose text comes
 * from the "title" extra. onCreate wires the back button, reads both extras and builds one
 * fragment transaction. Only the value "vip" adds a fragment: a VIPFragment built from the "url"
 * extra, shown with the title bar and its divider line hidden. Every close goes through finish,
 * which plays the slide-out-to-right animation.
 */
package com.garvebex.huohua.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.fragments.vip.VIPFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FragmentActivity extends HuohuaBaseActivity {
   @NotNull
   public static final FragmentActivity.Companion Companion = new FragmentActivity.Companion((DefaultConstructorMarker)null);
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   @Nullable
   private String titleText;
   @Nullable
   private String fragmentType;

   private static final void onCreate$onBackClick(FragmentActivity this$0, View v) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.finish();
   }

   public void finish() {
      super.finish();
      // Must come after super.finish(): it replaces the default exit transition so this screen
      // slides out to the right while the one below stays in place.
      this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
   }

   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_fragment);
      this.findViewById(R.id.btn_back).setOnClickListener(v -> onCreate$onBackClick(this, v));
      this.fragmentType = this.getIntent().getStringExtra("fragment");
      this.titleText = this.getIntent().getStringExtra("title");
      ((TextView)this.findViewById(R.id.text_title)).setText((CharSequence)this.titleText);
      FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
      Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "supportFragmentManager.beginTransaction()");
      // areEqual is null-safe, so a missing "fragment" extra just fails the match; the transaction
      // is then committed empty and the container stays blank.
      if (Intrinsics.areEqual("vip", this.fragmentType)) {
         this.findViewById(R.id.titleBar).setVisibility(View.GONE);
         this.findViewById(R.id.titleline).setVisibility(View.GONE);
         Bundle extras = this.getIntent().getExtras();
         // getExtras returns null when the intent carries no extras; url is then null and is
         // passed to newInstance as is.
         String url = extras != null ? extras.getString("url") : null;
         fragmentTransaction.replace(R.id.container, VIPFragment.Companion.newInstance(url));
      }

      fragmentTransaction.commit();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
