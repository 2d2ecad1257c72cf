/*
 * A web-view screen that reuses HuohuaWebViewActivity and only adds the theme status bar color
 * after the parent's setup runs.
 */
package com.garvebex.huohua.ui.usercenter.wallet;

import android.os.Bundle;
import android.view.View;

import com.garvebex.huohua.ui.activities.HuohuaWebViewActivity;
import com.garvebex.huohua.R;

import app.oss.download.ToastHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WalletNewActivity extends HuohuaWebViewActivity {
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Unlike WalletActivity, this sets the color whatever the value of App.mainProcessFlag.
      ToastHelper.setStatusBarColor(this, R.color.color_theme);
   }


}
