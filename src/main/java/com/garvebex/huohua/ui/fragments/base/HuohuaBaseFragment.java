/*
 * Reports page start on resume and page end on pause to Umeng analytics under the concrete
 * subclass's simple name, and clears focus from the view before it is destroyed.
 */
package com.garvebex.huohua.ui.fragments.base;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class HuohuaBaseFragment extends Fragment {

    private final String pageName = getClass().getSimpleName();

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().clearFocus();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
