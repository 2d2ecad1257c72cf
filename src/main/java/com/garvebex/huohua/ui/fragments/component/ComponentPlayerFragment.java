/*
 * Shows a component page in a single HuohuaWebView whose path, auth flag and ebook flag travel
 * through the fragment arguments. newInstance packs these values and onCreate unpacks them and
 * registers for EventBus. onViewCreated then applies them to the web view and loads the path.
 * Lifecycle callbacks wrap the web view's own pause and resume with page scripts, and finish or
 * order-success events reload the page.
 */
package com.garvebex.huohua.ui.fragments.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import app.oss.download.FinishEvent;
import app.oss.download.JsScripts;
import app.oss.download.Logger;
import app.oss.download.OrderSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComponentPlayerFragment extends HuohuaBaseFragment {
	private HuohuaWebView webView;
	private String componentPath;
	private boolean needAuth;
	private boolean ebook;
	
	/**
	 * Keys here must match the ones read in onCreate; the ebook flag is stored under "isEbook",
	 * not "ebook".
	 */
	public static ComponentPlayerFragment newInstance(String componentPath, boolean needAuth, boolean ebook) {
		ComponentPlayerFragment instance = new ComponentPlayerFragment();
		Bundle args = new Bundle();
		args.putString("componentPath", componentPath);
		args.putBoolean("needAuth", needAuth);
		args.putBoolean("isEbook", ebook);
		instance.setArguments(args);
		return instance;
	}
	
	/**
	 * The null check lets callers use this before the view exists. It only runs the pause script
	 * and does not pause the web view itself.
	 */
	public void resetWebView(){
		if(webView != null){
			webView.evaluateJavascript(JsScripts.PAUSE, null);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Arguments are set by newInstance; a missing boolean falls back to false.
		Bundle args = getArguments();
		componentPath = args.getString("componentPath");
		needAuth = args.getBoolean("needAuth", false);
		ebook = args.getBoolean("isEbook", false);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_component_player, container, false);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// The destroy script runs before super.onDestroyView, while the web view still belongs to
		// a live view.
		this.webView.evaluateJavascript(JsScripts.DESTROY, null);
		super.onDestroyView();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FinishEvent event) {
		this.webView.reload();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOrderSuccessEvent(OrderSuccessEvent event) {
		this.webView.reload();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// The pause script runs before webView.onPause so the page handles it while still active.
		// onResume uses the mirror order: the web view resumes first, then the resume script runs.
		this.webView.evaluateJavascript(JsScripts.PAUSE, null);
		this.webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.webView.onResume();
		this.webView.evaluateJavascript(JsScripts.RESUME, null);
		
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.webView = view.findViewById(R.id.webView);
		this.webView.setNeedAuth(needAuth);
		
		if(ebook == true){
			Logger.log("com.garvebex.huohua.js", "isEbook:");
			this.webView.appendUserAgent("vmodule/ebook");
		}
		
		this.webView.loadUrl(componentPath);
	}
}
