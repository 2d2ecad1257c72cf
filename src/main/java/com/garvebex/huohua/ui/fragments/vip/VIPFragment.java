/*
 * Shows a web page inside a fragment. The page address reaches it through the "url" argument set
 * by Companion.newInstance, is read in onCreate, and is loaded in onViewCreated. Before loading, a
 * JavaScript bridge tied to the hosting activity is attached to the web view under the
 * CONTRACT_API name. The page reloads on every onResume and whenever a RefreshEvent is posted; in
 * that second case the hosting activity is also finished when App.mainProcessFlag is false.
 * onDestroy releases the bridge's activity.
 */
package com.garvebex.huohua.ui.fragments.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.garvebex.huohua.R;
import com.garvebex.huohua.App;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.webview.AppcompatWebView;

import app.oss.download.ApiName;
import app.oss.download.ActivityJsBridge;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.oss.download.RefreshEvent;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.WebJsBridge;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VIPFragment extends HuohuaBaseFragment {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Created in onViewCreated, so it is still null in onDestroy if no view was ever created;
     * hence the null check there.
     */
    @Nullable
    private ActivityJsBridge jsBridge;
    /**
     * Cleared through clearViewCache in onDestroyView.
     */
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private HuohuaWebView webView;

    /**
     * Stays the empty string when the fragment has no arguments, and loadUrl is then called with
     * it.
     */
    @NotNull
    private String url = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy. A RefreshEvent can therefore
        // arrive before onViewCreated has set webView, and then the reload is skipped.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String urlStr = arguments.getString("url");
            // A Bundle without a "url" string throws here. newInstance therefore has to be given a
            // non-null url even though its parameter accepts null.
            Intrinsics.checkNotNull(urlStr);
            url = urlStr;
        }
    }

    @Override
    public @Nullable View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // onViewCreated expects this layout to contain a view with id webView.
        return inflater.inflate(R.layout.activity_webview, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Null when onViewCreated never ran; the bridge's activity reference is released after the
        // fragment itself is torn down.
        WebJsBridge webJsBridge = jsBridge;
        if (webJsBridge != null) {
            webJsBridge.releaseActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@Nullable RefreshEvent event) {
        // Before onViewCreated webView is still null: the reload is skipped, but the process check
        // below still runs and may finish the activity.
        AppcompatWebView appcompatWebView = webView;
        if (appcompatWebView != null) {
            appcompatWebView.reload();
        }

        // Only outside the main process is the hosting activity closed after a refresh.
        if (App.mainProcessFlag) return;
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // In the fragment lifecycle onResume follows onViewCreated, so webView is normally set
        // here. On the first resume this reloads a page whose loadUrl was just issued.
        AppcompatWebView appcompatWebView = webView;
        if (appcompatWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webview");
            appcompatWebView = null;
        }
        appcompatWebView.reload();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Throws ClassCastException if the view with id webView is not a HuohuaWebView.
        View findViewById = view.findViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.webView)");
        webView = (HuohuaWebView) findViewById;

        FragmentActivity activity = getActivity();
        // The bridge needs the hosting activity; a fragment with no activity fails here.
        Intrinsics.checkNotNull(activity);
        jsBridge = new ActivityJsBridge(activity);

        AppcompatWebView appcompatWebView = null;
        AppcompatWebView appcompatWebView2 = webView;
        if (appcompatWebView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webview");
            appcompatWebView2 = null;
        }
        // The bridge is added before loadUrl, so page scripts can reach it under the CONTRACT_API
        // name from the first load onward.
        appcompatWebView2.addJavascriptInterface(jsBridge, ApiName.CONTRACT_API.toString());

        AppcompatWebView appcompatWebView3 = webView;
        if (appcompatWebView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webview");
        } else {
            appcompatWebView = appcompatWebView3;
        }
        appcompatWebView.loadUrl(url);
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final VIPFragment newInstance(@Nullable String url) {
            VIPFragment vipFragment = new VIPFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            vipFragment.setArguments(bundle);
            return vipFragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
