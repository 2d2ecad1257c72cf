package com.garvebex.huohua.ui.setting;

import android.os.Bundle;

import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.ui.activities.HuohuaWebViewActivity;

/** About us: the maker's website in the web screen. */
public class AboutUsActivity extends HuohuaWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(URLConfigHelper.BASE_URL_WEBSITE);
    }
}
