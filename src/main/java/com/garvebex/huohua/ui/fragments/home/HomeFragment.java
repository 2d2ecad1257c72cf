/*
 * Shows the home page in a HuohuaWebView and keeps it in step with the user's favorite setting,
 * login state and account status. onViewCreated reads the cached favorite from UserSession, builds
 * the web view with a HomeJsBridge and has HomeViewModel load the favorite. Each favorite the
 * model delivers is saved and posted as a FavorChangedEvent, which comes back to onEventFavorite.
 * EventBus handlers reload the page on login, logout, order success and favorite events. A
 * TypeHolder event opens the account-disabled dialog, whose result may lead to logout2, and all Rx
 * subscriptions share one CompositeDisposable that onDestroyView disposes.
 */
package com.garvebex.huohua.ui.fragments.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ActivityManager;
import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.MainActivity;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.setting.UserDisabledDialogActivity;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;
import com.garvebex.huohua.viewmodel.HomeViewModel;
import com.garvebex.huohua.viewmodel.LoginViewModel;

import app.oss.download.ApiName;
import app.oss.download.BackHomeEvent;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import app.oss.download.FavorChangedEvent;
import app.oss.download.GsonHolder;
import app.oss.download.HomeJsBridge;
import app.oss.download.ImageLoader;
import app.oss.download.JsScripts;
import app.oss.download.LoginEvent;
import app.oss.download.LogoutEvent;
import app.oss.download.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.MessageEvent;
import io.reactivex.Observable;
import app.oss.download.OrderSuccessEvent;
import app.oss.download.OssDownloadManager;
import app.oss.download.PreloadManager;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.TypeHolder;
import app.oss.download.UserSession;
import app.oss.download.WebJsBridge;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends HuohuaBaseFragment {
    private WebJsBridge bridge;
    private CompositeDisposable disposables;
    private HuohuaWebView webView;
    private RelativeLayout container;
    private HomeViewModel homeViewModel;
    private LoginViewModel loginViewModel;
    /**
     * Last favorite parsed from UserSession; it stays null until one parses and is replaced only
     * when it differs.
     */
    private UserFavorite cachedFavorite;
	
	/**
	 * An empty cache, or a cache with any null field, counts as changed; otherwise the five fields
	 * are compared with equals. Example: if the cached and new favorites match except for press,
	 * the conjunction is false and the method returns true.
	 */
	private boolean isFavoriteChanged(@NonNull UserFavorite favorite){
		if(this.cachedFavorite == null
				|| cachedFavorite.getSchoolLevel() == null
				|| cachedFavorite.getSubject() == null
				|| cachedFavorite.getSearchType() == null
				|| cachedFavorite.getPress() == null
				|| cachedFavorite.getUserId() == null){
			return true;
		}
		return !(cachedFavorite.getSchoolLevel().equals(favorite.getSchoolLevel())
					&& cachedFavorite.getSubject().equals(favorite.getSubject())
					&& cachedFavorite.getSearchType().equals(favorite.getSearchType())
					&& cachedFavorite.getPress().equals(favorite.getPress())
				    && cachedFavorite.getUserId().equals(favorite.getUserId())
				);
	}
	
	/**
	 * Parses the stored JSON with Gson. A null parse result leaves the cache as it is, and a
	 * favorite equal to the cache is not copied over.
	 */
	private void loadCachedFavorite(){
        String str = UserSession.getFavoriteSetting();
        UserFavorite favorite = GsonHolder.INSTANCE.getGson().fromJson(str, UserFavorite.class);
        if(favorite != null){
			if(isFavoriteChanged(favorite)){
				this.cachedFavorite = favorite;
				Integer searchType = this.cachedFavorite.getSearchType();
				if(searchType != 0){
					this.cachedFavorite.getSearchType();
				}
			}
		}
	}
	
	public void showHeader(){
	    View logBar = getActivity().findViewById(R.id.huohua_logo);
        View searchBar = getActivity().findViewById(R.id.huohua_search);
        if(logBar!=null){
            logBar.setVisibility(View.VISIBLE);
        }
        if(searchBar!=null){
            searchBar.setVisibility(View.VISIBLE);
        }
		
	}
	
	public void hideHeader(){
        View logBar = getActivity().findViewById(R.id.huohua_logo);
        View searchBar = getActivity().findViewById(R.id.huohua_search);
        if(logBar!=null){
            logBar.setVisibility(View.GONE);
        }
        if(searchBar!=null){
            searchBar.setVisibility(View.GONE);
        }
	}
	
	/**
	 * The bridge is added under ApiName.CONTRACT_API before the URL loads. onEventLogin later
	 * reads the bridge's stored URL.
	 */
	public void loadHomepage(){
        bridge = new HomeJsBridge(getActivity(), this);
        webView.addJavascriptInterface((HomeJsBridge)bridge, ApiName.CONTRACT_API.toString());
        webView.loadUrl(URLHelper.getHomepageUrl());
	}
	
	/**
	 * Reloads the home URL in the existing web view without creating a new bridge.
	 */
	public void returnToHome() {
        Logger.log("com.garvebex.huohua.js", "返回到初始页状态");
	    webView.loadUrl(URLHelper.getHomepageUrl());
	}
	
	/**
	 * Any result containing "true" counts as logged in. A null result makes contains throw, and
	 * the catch turns that into false. Exactly one value is emitted, then the stream completes.
	 */
	private static void emitResult(ObservableEmitter emitter, String result) {
        boolean isLogin;
		try {
			isLogin = result.contains("true");
		} catch (Exception e) {
			isLogin = false;
		}
        emitter.onNext(isLogin);
        emitter.onComplete();
    }
	
	private void queryLoginState(ObservableEmitter emitter) throws Exception {
        webView.evaluateJavascript(JsScripts.getLoginStateScript(), result -> emitResult(emitter, result)); 
    }

	/**
	 * create runs queryLoginState once per subscription, and the script's callback emits the
	 * boolean. observeOn delivers it to the consumer on the main thread. The subscription is kept
	 * in disposables so onDestroyView cancels it, so call this only after the view and web view
	 * exist.
	 */
	public void observeLoginState(Consumer<Boolean> consumer) {
        disposables.add(Observable.<Boolean>create(emitter -> queryLoginState(emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
        View view;
        // Whichever layout is chosen, onViewCreated looks up rv_wv_container in it.
        if(App.mainProcessFlag){
            view =  inflater.inflate(R.layout.fragment_home_own_store, container, false);
        }else{
            view =  inflater.inflate(R.layout.fragment_home, container, false);
        }
        return view;
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		disposables.dispose();

		if (bridge != null) {
			bridge.releaseActivity();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessgae(MessageEvent event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFavorite(@Nullable FavorChangedEvent event) {
		loadCachedFavorite();
		if(!isFavoriteChanged(event.getFavorite())){
			webView.reload();
		}		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogin(LoginEvent event) {
		
		// When the bridge holds a URL other than null or "undefined", that string is run as
		// JavaScript before the reload.
		if(webView != null && bridge instanceof HomeJsBridge){
			if(bridge != null && ((HomeJsBridge) bridge).getUrl() != null && !"undefined".equals((((HomeJsBridge) bridge).getUrl()))){
				webView.evaluateJavascript( ((HomeJsBridge) bridge).getUrl(), null);
			}
		}
		if (webView != null) {
			webView.reload();
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogout(LogoutEvent event) {
		if (webView != null) {
			webView.reload();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOrderSuccessEvent(OrderSuccessEvent event) {
		webView.reload();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			Logger.log("com.garvebex.huohua.js", "homepage-----onResume");
			webView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.container = view.findViewById(R.id.rv_wv_container);
		this.container.requestFocus();
		// The cache is filled before the web view and view model are set up, so the first
		// FavorChangedEvent compares against stored data.
		loadCachedFavorite();
		setupWebView();

		homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
		// The observer is bound to this fragment rather than its view lifecycle. Each favorite
		// goes through saveFavorite, which posts the event handled by onEventFavorite.
		homeViewModel.getFavorite().observe(this, favorite -> {
			saveFavorite(favorite);
        });
        homeViewModel.loadFavorSetting(UserSession.getUserId());
        
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
		
	}
	
	private void setupWebView() {
		webView = new HuohuaWebView(getActivity());
		if (container != null) {
			container.removeAllViews();
			container.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		loadHomepage();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserDisabledEvent(TypeHolder event) {
		Logger.log("com.garvebex.huohua.js", "home：当前账号处于禁用状态"+event.getType());
		Activity activity = ActivityManager.INSTANCE.getCurrentActivity();
		if(!(activity instanceof MainActivity)){
			activity.finish();	
		}
		
		String pName = UserDisabledDialogActivity.class.getName();
		// Only the top task's top activity is checked, and the dialog opens only if it is not
		// already there. A "logout" type uses request code 400, the only code onActivityResult
		// acts on; any other type uses 200, and its result is ignored.
		List<android.app.ActivityManager.RunningTaskInfo> rt = ((android.app.ActivityManager)getContext().getSystemService(
               "activity")).getRunningTasks(1);
		if(rt!=null && rt.size()>0){
			ComponentName cName = rt.get(0).topActivity;
			Logger.log("com.garvebex.huohua.js", "名字：", cName.getClassName());
			// open the dialog only if it is not already in front
			if(!pName.equals(cName.getClassName())){
				Logger.log("com.garvebex.huohua.js", "打开用户账号异常的弹框");
				Intent newIntent = new Intent(getActivity(), UserDisabledDialogActivity.class);
				if(event.getType().equals("logout")){
					startActivityForResult(newIntent, 400);
				}else{
					startActivityForResult(newIntent, 200);
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a dialog opened for a "logout" event and closed with RESULT_OK leads to logout2.
		if(requestCode == 400 && resultCode == Activity.RESULT_OK){
			Logger.log("com.garvebex.huohua.js", "账号异常，退出登录");
			logout2();
		}
	}
	
	/**
	 * The user id, phone and favorite are read before UserSession.clearUserInfo, which would erase them. The
	 * server logout is fire-and-forget. The device token is removed only for a non-empty user id.
	 */
	public void logout2(){
        String userId = UserSession.getUserId();
        HuohuaAPi.INSTANCE.getAuthService().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        if(!userId.equals("")){
            loginViewModel.removeDeviceToken(userId, UserSession.getDeviceToken());
        }
        
        // The head image URL gets a timestamp appended and is read before clearUserInfo runs.
        PreloadManager.Companion.getInstance().preload(ImageLoader.appendTimestamp(UserSession.getHeadImg()));
        
        // Downloads are paused through OssDownloadManager before the user data is cleared.
        OssDownloadManager.Companion.getInstance().pauseAll();


        // keep the favorite setting across clearing the user prefs
        String favoriteJson = UserSession.getFavoriteSetting();
        UserFavorite favorite = GsonHolder.INSTANCE.getGson().fromJson(favoriteJson, UserFavorite.class);
        UserSession.clearUserInfo();
        UserSession.saveFavorite(favorite);

        // While this fragment is registered, LogoutEvent reaches its own onEventLogout, which
        // reloads the page; BackHomeEvent is posted after it.
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().post(new BackHomeEvent());
    }

	/**
	 * The setting is saved before the event is posted, because the handler re-reads it from
	 * UserSession.
	 */
	private static void saveFavorite(UserFavorite favorite) {
		UserSession.saveFavorite(favorite);
		EventBus.getDefault().post(new FavorChangedEvent(favorite));
	}
}
