package com.garvebex.huohua.ui.recommend;

import android.os.Bundle;

import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.activities.HuohuaWebViewActivity;

/** Detail page of the e-book whose id is in the extra named by getEbookIdExtra(). */
public class EbookDetailActivity extends HuohuaWebViewActivity {
    private static final String EBOOK_ID = "ebookId";

    public static String getEbookIdExtra() {
        return EBOOK_ID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(EBOOK_ID);
        if (id != null) loadUrl(URLHelper.getEbookDetailUrl(id));
    }
}
