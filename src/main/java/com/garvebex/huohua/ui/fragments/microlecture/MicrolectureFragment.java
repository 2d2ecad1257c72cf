/*
 * Shows a web page in a WebView that is rebuilt on each reload, and answers back-navigation by
 * asking the page through JavaScript. goBack first runs canGoBack, which evaluates a check script
 * and turns the string result into a Boolean on the main thread; if that is true it runs the back
 * script and reports true, otherwise it reports false at once. EventBus login, logout, reload and
 * order events all lead to reloadWebView, which swaps a fresh HuohuaWebView into the container,
 * registers a WebContractBridge on it and loads the page URL. The EventBus registration and
 * rxManager are set up in onCreateView and released in onDestroyView, so goBack and canGoBack need
 * rxManager to exist, which holds only after onCreateView.
 */
package com.garvebex.huohua.ui.fragments.microlecture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import app.oss.download.ApiName;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import app.oss.download.JsScripts;
import app.oss.download.LoginEvent;
import app.oss.download.LogoutEvent;
import app.oss.download.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.OrderSuccessEvent;
import app.oss.download.ReloadViewEvent;
import io.reactivex.functions.Consumer;
import app.oss.download.WebContractBridge;
import app.oss.download.WebJsBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicrolectureFragment extends HuohuaBaseFragment {

    /**
     * Replaced by a new instance on each reload; lifecycle calls and scripts always go to the
     * current one.
     */
    private HuohuaWebView webView;

    /**
     * Set in onViewCreated; before that, reloadWebView creates a WebView but cannot attach it.
     */
    private RelativeLayout container;

    /**
     * Holds the check and back subscriptions; disposing it in onDestroyView drops any answer still
     * pending from the page.
     */
    private CompositeDisposable rxManager;

    /**
     * Only the bridge from the latest reload is kept, so only that one is released in
     * onDestroyView.
     */
    private WebJsBridge jsBridge;

    /**
     * 后退处理逻辑：
     * 1. 如果微课页面可以返回（canGoBack返回true），执行函数并返回true
     * 2. 如果微课页面无法返回，向外层返回失败（返回false）
     *
     * @param callback 外层传递的回调函数，用于通知最终返回结果
     */
    public void goBack(Consumer<Boolean> callback) {
        Logger.info("com.garvebex.huohua.js", "MicrolectureFragment.goBack() 被调用");
        canGoBack(canGoBack -> {
            Logger.info("com.garvebex.huohua.js", "canGoBack检查结果: " + canGoBack);
            if (canGoBack) {
                Logger.info("com.garvebex.huohua.js", "执行微课返回，调用JavaScript: " + JsScripts.goBackScript());
                // executeGoBack emits true once the script reports back, whatever the script
                // returned, so the callback gets true on this path.
                rxManager.add(Observable.create(this::executeGoBack)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback));
            } else {
                Logger.info("com.garvebex.huohua.js", "微课无法返回，退出程序");
                // Runs inside the canGoBack callback, which is already on the main thread, so
                // false is delivered directly.
                callback.accept(false);
            }
        });
    }

    private void checkCanGoBack(ObservableEmitter<Boolean> emitter) throws Exception {
        // evaluateJavascript answers asynchronously, so the Observable stays open and emits
        // nothing until the page replies.
        webView.evaluateJavascript(JsScripts.canGoBackScript(), result -> parseCanGoBackResult(emitter, result));
    }

    private static void parseCanGoBackResult(ObservableEmitter<Boolean> emitter, String result) {
        Logger.info("com.garvebex.huohua.js", "JavaScript返回值: " + result);
        boolean canGoBack = false;
        try {
            // The WebView result is a JSON-encoded value, so a substring test is used: true or
            // "true" give true, false or null give false; a null result throws here and leaves
            // false.
            canGoBack = result.contains("true");
        } catch (Exception e) {
            Logger.error("com.garvebex.huohua.js", "解析JavaScript返回值异常", e);
        }
        Logger.info("com.garvebex.huohua.js", "微课canGoBack结果: " + canGoBack);
        // Emits exactly one value and then completes.
        emitter.onNext(canGoBack);
        emitter.onComplete();
    }

    private void executeGoBack(ObservableEmitter<Boolean> emitter) throws Exception {
        webView.evaluateJavascript(JsScripts.goBackScript(), result -> {
            Logger.info("com.garvebex.huohua.js", "JavaScript执行完成，返回值: " + result);
            Logger.info("com.garvebex.huohua.js", "微课goBack结果: true（已执行返回）");
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    /**
     * The result is delivered on the main thread through AndroidSchedulers.
     */
    public void canGoBack(Consumer<Boolean> callback) {
        Logger.info("com.garvebex.huohua.js", "MicrolectureFragment.canGoBack() 被调用");
        // Each call adds another subscription to rxManager; it stays there until rxManager is
        // disposed.
        rxManager.add(Observable.create(this::checkCanGoBack)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback));
    }

    public void hideNavigationBars() {
        // The ids are looked up in the host activity, not in this fragment's view; a view that is
        // not found is skipped.
        View topBar = getActivity().findViewById(R.id.bottomTabLayout);
        View bottomBar = getActivity().findViewById(R.id.bottomLineView);
        if (topBar != null) topBar.setVisibility(View.GONE);
        if (bottomBar != null) bottomBar.setVisibility(View.GONE);
    }

    public void showNavigationBars() {
        View topBar = getActivity().findViewById(R.id.bottomTabLayout);
        View bottomBar = getActivity().findViewById(R.id.bottomLineView);
        if (topBar != null) topBar.setVisibility(View.VISIBLE);
        if (bottomBar != null) bottomBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(LoginEvent action) {
        // Events that arrive before a WebView exists are ignored.
        if (null != webView) {
            Logger.info("com.garvebex.huohua.js", "登录成功");
            reloadWebView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent action) {
        if (null != webView) {
            Logger.info("com.garvebex.huohua.js", "退出登录");
            reloadWebView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReloadView(ReloadViewEvent action) {
        if (null != webView) {
            Logger.info("com.garvebex.huohua.js", "刷新页面");
            reloadWebView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSuccessEvent(OrderSuccessEvent action) {
        reloadWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("com.garvebex.huohua.js", "microlecture_Resume");
        if (null != webView) {
            // Passes the fragment lifecycle on to the current WebView so it pauses and resumes
            // with the screen.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (null != webView) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.webview_contaner);
        container.requestFocus();
        // The first load uses the same path as the event-driven reloads.
        reloadWebView();
    }

    private void reloadWebView() {
        webView = new HuohuaWebView(getActivity());
        if (container != null) {
            // Removing all views detaches the previous WebView before the new one is added at full
            // size.
            container.removeAllViews();
            container.addView(webView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // Must run after webView is assigned, since the bridge and URL go to the new instance.
        initWebView();
    }

    public void initWebView() {
        WebContractBridge contractBridge = new WebContractBridge(getActivity(), this);
        jsBridge = contractBridge;
        // Page scripts reach the bridge under the name given by ApiName.CONTRACT_API.
        webView.addJavascriptInterface(contractBridge, ApiName.CONTRACT_API.toString());
        webView.loadUrl(URLHelper.getMicrolectureUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matched by unregister in onDestroyView; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        rxManager = new CompositeDisposable();
        // Both layouts must contain webview_contaner, because onViewCreated calls requestFocus on
        // it without a null check.
        return App.mainProcessFlag ?
                inflater.inflate(R.layout.fragment_microlecture, container, false) :
                inflater.inflate(R.layout.fragment_microlecture_dev, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Once disposed, any subscription later added to the CompositeDisposable is disposed
        // immediately.
        rxManager.dispose();
        if (null != jsBridge) {
            jsBridge.releaseActivity();
        }
    }
}
