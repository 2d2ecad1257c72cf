package com.garvebex.huohua.ui.recommend;

import com.garvebex.huohua.ui.activities.HuohuaWebViewActivity;

/** Detail page of a courseware, microlecture or component: the "url" extra in the web screen. */
public class RecommendDetailActivity extends HuohuaWebViewActivity {
}
