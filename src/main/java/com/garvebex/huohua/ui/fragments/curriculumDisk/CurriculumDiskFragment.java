/*
 * Shows the curriculum disk page in a HuohuaWebView built in code and placed in the layout's
 * container. onCreateView registers for EventBus and picks one of two layouts by
 * App.mainProcessFlag. onViewCreated builds the web view, and loadPage attaches a
 * CurriculumDiskJsBridge before loading the URL. Login, logout, reload and order-success events
 * reload the page. onDestroyView unregisters, disposes the disposables and releases the bridge's
 * activity.
 */
package com.garvebex.huohua.ui.fragments.curriculumDisk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvebex.huohua.R;
import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import app.oss.download.ApiName;
import app.oss.download.CurriculumDiskJsBridge;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.LoginEvent;
import app.oss.download.LogoutEvent;
import app.oss.download.Logger;
import app.oss.download.OrderSuccessEvent;
import app.oss.download.ReloadViewEvent;
import app.oss.download.WebJsBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurriculumDiskFragment extends HuohuaBaseFragment {
    private WebJsBridge bridge;
    private CompositeDisposable disposables;
    private HuohuaWebView webView;
    private RelativeLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens once per created view and is undone in onDestroyView, so each
        // onCreateView must be paired with its onDestroyView.
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
        View view;
        if(App.mainProcessFlag){
            view = inflater.inflate(R.layout.fragment_curriculum_disk_own_store, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_curriculum_disk, container, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        disposables.dispose();

        // bridge stays null until loadPage has run from onViewCreated.
        if (bridge != null) {
            bridge.releaseActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(LoginEvent event) {
        if (webView != null) {
            Logger.log("com.garvebex.huohua.js", "登录成功");
            webView.reload();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent event) {
        if (webView != null) {
            Logger.log("com.garvebex.huohua.js", "退出登录");
            webView.reload();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReloadView(ReloadViewEvent event) {
        if (webView != null) {
            Logger.log("com.garvebex.huohua.js", "刷新页面");
            webView.reload();
        }
    }
    /**
     * Assumes webView was built in onViewCreated; the other handlers check it for null first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSuccessEvent(OrderSuccessEvent event) {
        webView.reload();
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.log("com.garvebex.huohua.js", "curriculumDisk_Resume");
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before super.onPause, the reverse of onResume, where super runs
        // first.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.container = view.findViewById(R.id.webView_microlecture_container);
        this.container.requestFocus();
        setupWebView();
    }

    private void setupWebView() {
        // A fresh web view is created for each view and built on the host activity's context.
        webView = new HuohuaWebView(getActivity());
        if (container != null) {
            // Clearing the container first leaves the new web view as its only child, sized to
            // fill it. If the container is missing, the page still loads in a web view that is
            // never attached.
            container.removeAllViews();
            container.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        loadPage();
    }

    /**
     * Both header views are looked up in the host activity, not in this fragment, and each is
     * hidden only if found. getActivity must not be null when this is called.
     */
    public void hideHeader() {
        View logBar = getActivity().findViewById(R.id.huohua_logo);
        View searchBar = getActivity().findViewById(R.id.huohua_search);
        if (logBar != null) {
            logBar.setVisibility(View.GONE);
        }
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
    }
    public void showHeader() {
        View logBar = getActivity().findViewById(R.id.huohua_logo);
        View searchBar = getActivity().findViewById(R.id.huohua_search);
        if (logBar != null) {
            logBar.setVisibility(View.VISIBLE);
        }
        if (searchBar != null) {
            searchBar.setVisibility(View.VISIBLE);
        }
    }

    public void loadPage() {
        bridge = new CurriculumDiskJsBridge(getActivity(), this);
        // The bridge is exposed under the name ApiName.CONTRACT_API before loadUrl, so the page
        // can reach it from its first scripts. Each call replaces bridge with a new instance.
        webView.addJavascriptInterface((CurriculumDiskJsBridge)bridge, ApiName.CONTRACT_API.toString());
        webView.loadUrl(URLHelper.getCurriculumDiskUrl());
    }
}
