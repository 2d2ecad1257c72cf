/*
 * Exposes native Android actions to JavaScript in a web view: methods carrying both
 * JavascriptInterface annotations can be called from page script, and they open native screens,
 * report session and device data, start payments through the PayTask and IWXAPI SDKs, share
 * content and queue ebook downloads. Such calls arrive on a background thread, so most of them
 * hand off to a private helper through activity.runOnUiThread, and the helper builds and starts an
 * Intent. Results and cross-screen signals leave as EventBus events such as FinishEvent,
 * RefreshVipInfo and ReloadViewEvent. Shared state is the host activity, the WeChat API object
 * built once in the constructor, and two stored JS callback names.
 */
package app.oss.download;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garvebex.huohua.ActivityManager;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.core.bean.ComponentPlay;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.entities.PayResult;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.entities.UserFavorite;
import com.garvebex.huohua.ui.activities.FragmentActivity;
import com.garvebex.huohua.ui.activities.HuohuaWebViewHasTitleBarActivity;
import com.garvebex.huohua.ui.activities.MainActivity;
import com.garvebex.huohua.ui.component.ComponentPlayActivity;
import com.garvebex.huohua.ui.courseware.CoursewarePlayerActivity;
import com.garvebex.huohua.ui.dialog.HuohuaCreditPayResultDialog;
import com.garvebex.huohua.ui.dialog.HuohuaDropWifiWarnDialog;
import com.garvebex.huohua.ui.ebook.EBookPlayerActivity;
import com.garvebex.huohua.ui.login.WebLoginActivity;
import com.garvebex.huohua.ui.recommend.RecommendDetailActivity;
import com.garvebex.huohua.ui.share.ShareActivity;
import com.garvebex.huohua.ui.share.ShareMobileActivity;
import com.garvebex.huohua.ui.usercenter.MessageCenterActivity;
import com.garvebex.huohua.ui.usercenter.VerifiedActivity;
import com.garvebex.huohua.ui.usercenter.wallet.WalletNewActivity;
import com.garvebex.huohua.viewmodel.FavorViewModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * JavaScript Bridge for Web-Native Communication
 * 提供Web页面与Android原生代码的交互接口
 */
public class WebJsBridge {

	/**
	 * Host screen that every Intent starts from and that destroyView finishes; releaseActivity
	 * sets it to null, and destroyView tests for null before calling finish.
	 */
	protected Activity activity;
	//JS Callback引用,在Java层保存下这个回调方法的`引用`即可.
	private String loginCallback;
	/**
	 * JS function name handed in by uploadImage; each call overwrites the previous name.
	 */
	private String uploadCallback;

	/**
	 * Created and registered once per bridge, then reused by startWeChatPay for both the install
	 * check and sendReq.
	 */
	private IWXAPI wxApi;

	/**
	 * The same app id goes to createWXAPI and registerApp, so requests sent later through wxApi go
	 * out under that id.
	 */
	public WebJsBridge(Activity activity) {
		this.activity = activity;
		wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID_PLACEHOLDER");
		wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
	}

	/**
	 * @param url 暴露给js调用的方法，以便在html点击时，跳转第三方浏览器
	 */
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openInBrowser(final String url) {
		// The Intent is started on the UI thread, and openExternalUrl catches a failure to start
		// it, such as no app able to view the URL, and only logs it.
		Logger.info("com.garvebex.huohua.js", "openInBrowser:" + url);
		activity.runOnUiThread(() -> openExternalUrl(url));
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openInNewWindow(@NotNull String url) {
		// Delegates to openUrl, so the page opens in HuohuaWebViewHasTitleBarActivity;
		// openInHeaderlessWindow instead targets RecommendDetailActivity.
		openUrl(url);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openInHeaderlessWindow(final String url) {
		// Starts the activity directly on the calling thread, not through runOnUiThread; it opens
		// the same screen as openRecommendDetail.
		Intent intent = new Intent(activity, RecommendDetailActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NonNull
	public String getToken() {
		final String token = UserSession.getToken();
		Logger.info("com.garvebex.huohua.js", "getToken ()");
		// A missing token becomes "", so script always receives a string.
		return token == null ? "" : token;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NonNull
	public String getUserId() {
		final String userId = UserSession.getUserId();
		Logger.info("com.garvebex.huohua.js", "getUserId () userId = " + userId);
		// Same null-to-empty rule as getToken.
		return userId == null ? "" : userId;
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NonNull
	public String getDeviceInfo(){
		// Returns a JSON object with the five keys cpu, OS, OSVersion, totalMemory and
		// availMemory; if any put fails, script gets "" instead.
		try {
			JSONObject deviceInfo = new JSONObject();
			deviceInfo.put("cpu", DeviceUtils.getCpu());
			deviceInfo.put("OS", DeviceUtils.getOs());
			deviceInfo.put("OSVersion", DeviceUtils.getOsVersion());
			deviceInfo.put("totalMemory", DeviceUtils.getTotalMemory(App.getAppContext()));
			deviceInfo.put("availMemory", DeviceUtils.getAvailMemory(App.getAppContext()));

			String deviceStr = deviceInfo.toString();
			Logger.debug("com.garvebex.huohua.ui.widget.webview" ,"getDeviceInfo : " + deviceStr);
			return deviceStr;
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public String getApiUrl() {
		// Returns the base URL unchanged; getDomain strips its last character.
		return URLConfigHelper.BASE_URL;
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void closeWindow() {
		// closeWindow and close are both aliases for destroyView.
		destroyView();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@SuppressLint("CheckResult")
	public void alipay(@NotNull String payInfo, @NotNull final String outTradNo) {
		// Runs payV2 inside Observable.create on Schedulers.io because the call blocks until the
		// payment screen returns; the result is handled on the main thread, since the dialog and
		// events are posted there.
		Logger.info("com.garvebex.huohua.js", "支付宝");
		//调用支付宝支付方法
		Observable.create(emitter -> {
			// Uses the foreground activity from ActivityManager rather than the bridge's own
			// activity; an ebook player in front is first forced to portrait before the payment
			// screen starts.
			if (ActivityManager.INSTANCE.getCurrentActivity() instanceof EBookPlayerActivity)
				ActivityManager.INSTANCE.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Map<String, String> result = new PayTask(ActivityManager.INSTANCE.getCurrentActivity()).payV2(payInfo, true);
			emitter.onNext(new PayResult(result));
			emitter.onComplete();
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(o -> {
					PayResult payResult = (PayResult) o;
					String resultInfo = payResult.getResultStatus();
					// A status of 9000 saves outTradNo through OrderHandler and posts FinishEvent.
					if (TextUtils.equals(resultInfo, "9000")) {
						OrderHandler.INSTANCE.saveOrderNo(outTradNo);
						EventBus.getDefault().post(new FinishEvent());
					} else if (!TextUtils.equals(resultInfo, "6001") && !TextUtils.equals(resultInfo, "8000")) {
						new HuohuaCreditPayResultDialog(ActivityManager.INSTANCE.getCurrentActivity(), 0).show();
					}
				});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void close() {
		destroyView();
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void destroyView() {
		Logger.info("com.garvebex.huohua.js", "destroyView ()");
		// The close event is posted before finish, so subscribers hear it while the message center
		// still exists.
		if (activity instanceof MessageCenterActivity) EventBus.getDefault().post(new MessageCenterCloseEvent());

		// The isDestroyed check skips finishing a screen that is already gone, and the null check
		// covers the state after releaseActivity.
		if (this.activity != null && (!this.activity.isDestroyed())) {
			this.activity.finish();
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public boolean isNetworkAvailable() {
		// Uses the application context, so the answer does not depend on the host activity.
		return NetworkUtils.isNetworkAvailable(App.getAppContext());
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public boolean isWifiConnected() {
		return NetworkUtils.isWifiConnected(App.getAppContext());
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void share(String shareJson) {
		// Alias that forwards the raw JSON to shareMeta.
		shareMeta(shareJson);
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void shareMeta(String shareJson) {
		Logger.info("com.garvebex.huohua.js", "share= " + shareJson);
		try {
			// Gson turns JSON numbers into Double, so a numeric id or title fails its String cast
			// and ends in the catch, where it is only logged and no share screen opens; missing
			// keys just leave the fields null.
			Type type = new TypeToken<HashMap<String, Object>>() {
			}.getType();
			HashMap<String, Object> jsMap = GsonHolder.INSTANCE.getGson().fromJson(shareJson, type);

			Share s = new Share(Share.SHARE_TYPE_SOCIAL);
			s.author = (String) jsMap.get("author");
			s.description = (String) jsMap.get("description");
			s.image = (String) jsMap.get("image");
			s.title = (String) jsMap.get("title");
			s.id = (String) jsMap.get("id");
			s.url = (String) jsMap.get("url");
			s.prodType = (String) jsMap.get("prodType");
			// App.mainProcessFlag picks the screen: ShareActivity in the main process,
			// ShareMobileActivity otherwise, which also gets the SCREEN_ORIENTATION extra.
			if (App.mainProcessFlag) {
				Intent intent = new Intent(this.activity, ShareActivity.class);
				intent.putExtra("share", s);
				this.activity.startActivity(intent);
			} else {
				Intent intent = new Intent(this.activity, ShareMobileActivity.class);
				intent.putExtra("share", s);
				intent.putExtra("SCREEN_ORIENTATION", -2);
				this.activity.startActivity(intent);
			}
		} catch (Exception ex) {
			AppLogger.Companion.getInstance().log(6, "Share", ex.getMessage());
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showToast(String s) {
		ToastUtil.show(s);
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showBuy(String obzId) {
		// obzId is ignored; this always opens the VIP page through openVip with its fixed
		// "component" type.
		openVip();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showLogin() {
		Logger.info("com.garvebex.huohua.js", "showLogin()");
		// This no-argument variant leaves loginCallback alone, so a name stored by an earlier
		// showLogin(String) is kept.
		activity.runOnUiThread(this::openLoginPageNoArgs);
	}


	/**
	 * Builds the same Intent as openVipPage but passes the caller's type to getVipUrl; the token
	 * is read when the page opens, not when script called.
	 */
	private void openVipPageWithType(String type) {
		Intent intent = new Intent(activity, FragmentActivity.class);
		intent.putExtra("title", "会员中心");
		intent.putExtra("fragment", "vip");
		Bundle bundle = new Bundle();
		bundle.putString("url", URLHelper.getVipUrl(type, UserSession.getToken()));
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NotNull
	public void paySuccess() {
		Logger.info("com.garvebex.huohua.js", "paySuccess 支付成功");
		// Shows the result dialog in mode 3 and posts RefreshVipInfo; both run on the UI thread
		// because the dialog needs it.
		activity.runOnUiThread(this::showPaySuccessDialog);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NotNull
	public void payFailure() {
		Logger.info("com.garvebex.huohua.js", "payFailure 支付失败");
		activity.runOnUiThread(this::showPayFailedDialog);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void orderNo(@NotNull String orderNo) {
		Logger.debug("com.garvebex.huohua.js", "outTradNo = $outTradNo ");
		// Writes to the same OrderHandler store that alipay and startWeChatPay write to after a
		// successful hand-off.
		OrderHandler.INSTANCE.saveOrderNo(orderNo);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void payComplete() {
		Logger.info("com.garvebex.huohua.js", "支付完成");
		// Only posts RefreshVipInfo and shows no dialog, unlike paySuccess and payFailure.
		EventBus.getDefault().post(new RefreshVipInfo());
	}

	/**
	 * Mode 0 dialog followed by RefreshVipInfo, so VIP data is refreshed after a failure as well.
	 */
	private void showPayFailedDialog() {
		new HuohuaCreditPayResultDialog(activity, 0).show();
		EventBus.getDefault().post(new RefreshVipInfo());
	}

	private void showPaySuccessDialog() {
		new HuohuaCreditPayResultDialog(activity, 3).show();
		EventBus.getDefault().post(new RefreshVipInfo());
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NotNull
	public String platforms() {
		// Always returns the single fixed name "alipay".
		final String temp = "alipay";
		Logger.debug("com.garvebex.huohua.js", "platforms = " + temp + " ");
		return temp;
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public String getFavoriteSetting() {
		String userFavoriteSetting = UserSession.getFavoriteSetting();
		// TextUtils.isEmpty also covers null; the default favorite is serialized on each call and
		// never stored in the session.
		if (TextUtils.isEmpty(userFavoriteSetting)) {
			UserFavorite favorite = new UserFavorite();
			favorite.setSchoolLevel("高中");
			favorite.setSubject("高中数学");
			favorite.setSearchType(0);
			userFavoriteSetting = GsonHolder.INSTANCE.getGson().toJson(favorite);
		}
		Logger.info("com.garvebex.huohua.js", "favorite");
		return userFavoriteSetting;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openRecharge() {
		Logger.info("com.garvebex.huohua.js", "openRecharge()");
		// Alias for rechargeHuohuaCoin, which opens the wallet page.
		rechargeHuohuaCoin();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void downloadEbook(@NonNull String ebook) {
		Logger.info("com.garvebex.huohua.js", ebook);
		try{
			// The try only covers posting the runnable; anything thrown inside
			// downloadEbookInternal happens later on the UI thread, outside this catch.
			activity.runOnUiThread(() -> downloadEbookInternal(ebook));
		} catch (Exception e) {
          Logger.info("com.garvebex.huohua.js", e.getMessage());
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NotNull
	public String getDomain() {
		String domain = URLConfigHelper.BASE_URL;
		// Drops the last character, e.g. a base of "abc/" yields "abc"; an empty BASE_URL would
		// make substring(0, -1) throw.
		domain = domain.substring(0, domain.length() - 1);
		Logger.debug("com.garvebex.huohua.js", "getDomain = " + domain);
		return domain;
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void download(@NotNull String bizId) {
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void userFavoriteSetting() {
		Logger.info("com.garvebex.huohua.js", "userFavoriteSetting");
		// The work is done by refreshFavorite, which requires the host to be a MainActivity.
		activity.runOnUiThread(this::refreshFavorite);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NotNull
	public void refreshCollectView() {
		Logger.info("com.garvebex.huohua.js", "reloadView 刷新页面");
		// Posts ReloadViewEvent from the UI thread so subscribers can reload.
		activity.runOnUiThread(WebJsBridge::postRefreshEvent);
	}

	private static void postRefreshEvent() {
		EventBus.getDefault().post(new ReloadViewEvent());
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openResourceDetail(@NotNull String msg) {
		Logger.info("com.garvebex.huohua.js", "进入详情页" + msg);
		// If resourceType is missing or not one of the three handled values, url stays "" and the
		// detail screen still opens with that empty url.
		String url = "";
		Type type = new TypeToken<HashMap<String, Object>>() {
		}.getType();
		HashMap<String, Object> jsMap = GsonHolder.INSTANCE.getGson().fromJson(msg, type);
		String resourceType = (String) jsMap.get("resourceType");
		Logger.info("com.garvebex.huohua.js", "素材类型" + resourceType);
		// Each type reads different keys: courseware uses id, code and version; microlecture uses
		// only id; component uses id and bizId.
		if ("courseware".equals(resourceType)) {
			url = URLHelper.getCoursewareDetailUrl((String) jsMap.get("id"), (String) jsMap.get("code"), (String) jsMap.get("version"));
		} else if ("microlecture".equals(resourceType)) {
			url = URLHelper.getMicrolectureDetailUrl((String) jsMap.get("id"));
		} else if ("component".equals(resourceType)) {
			url = URLHelper.getComponentDetailUrl((String) jsMap.get("id"), (String) jsMap.get("bizId"));
		}
		// The copy exists because url is reassigned above, and the lambda needs an effectively
		// final value.
		final String finalUrl = url;
		activity.runOnUiThread(() -> openRecommendDetail(finalUrl));
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openUrl(final String url) {
		Logger.info("com.garvebex.huohua.js", "openUrl");
		// The page opens in HuohuaWebViewHasTitleBarActivity, started on the UI thread.
		activity.runOnUiThread(() -> openWebViewPage(url));
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openVip() {
		Logger.info("com.garvebex.huohua.js", "openVip()");
		// Always opens the VIP page with the "component" type; openVipWithType lets script choose
		// the type.
		activity.runOnUiThread(this::openVipPage);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openVipWithType(@NonNull String type) {
		Logger.info("com.garvebex.huohua.js", "openVipWithType()");
		activity.runOnUiThread(() -> openVipPageWithType(type));
	}


	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void openVerified() {
		Logger.info("com.garvebex.huohua.js", "openVerified: ");

		activity.runOnUiThread(this::openVerifiedPage);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	@NonNull
	public String socialSharePlatform() {
		// Joins the four Share constants with commas, in the order WECHAT, QQ, QZONE, WEIBO.
		return String.format("%s,%s,%s,%s", Share.WECHAT, Share.QQ, Share.QZONE, Share.WEIBO);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void showLogin(@NonNull String fun) {
		// The callback name is stored before the login page opens, and code that finishes login
		// reads it back through getLoginCallback; a later call overwrites it.
		loginCallback = fun;
		Logger.info("com.garvebex.huohua.js", "loginValidate()");
		activity.runOnUiThread(this::openLoginPage);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void handleUserForbidden(@NotNull String param) {
		String activityName;
		// An empty param posts TypeHolder with "" when logged in; a non-empty one is parsed first,
		// so malformed JSON throws even when logged out, and its confirmActivity value (null if
		// absent) is posted only for a logged-in user.
		if (TextUtils.isEmpty(param)) {
			if (!UserSession.isLoggedIn()) {
				return;
			}
			activityName = "";
		} else {
			Type type = new TypeToken<HashMap<String, Object>>() {
			}.getType();
			HashMap<String, Object> map = GsonHolder.INSTANCE.getGson().fromJson(param, type);
			activityName = (String) map.get("confirmActivity");
			if (!UserSession.isLoggedIn()) {
				return;
			}
		}
		EventBus.getDefault().post(new TypeHolder(activityName));
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void wxPay(@NotNull String wxPayReq, @NotNull String outTradNo) {
		// Parsing happens on the calling thread; each of the seven keys must hold a JSON string,
		// or its cast throws before anything reaches the UI thread. Note that the key
		// "packageValue" fills packageStr.
		final Gson gson = GsonHolder.INSTANCE.getGson();
		Type type = new TypeToken<HashMap<String, Object>>() {
		}.getType();
		HashMap<String, Object> map = gson.fromJson(wxPayReq, type);


		final String appId, nonceStr, packageStr, partnerId, prpayId, sign, timeStamp;
		appId = (String) map.get("appId");
		nonceStr = (String) map.get("nonceStr");
		packageStr = (String) map.get("packageValue");
		partnerId = (String) map.get("partnerId");
		prpayId = (String) map.get("prepayId");
		sign = (String) map.get("sign");
		timeStamp = (String) map.get("timeStamp");
		//微信支付
		activity.runOnUiThread(() -> startWeChatPay(appId, partnerId, prpayId, packageStr, nonceStr, timeStamp, sign, gson, outTradNo));
	}

	/**
	 * Copies the parsed fields into a PayReq and acts only on the boolean that sendReq returns.
	 */
	private void startWeChatPay(String appId, String partnerId, String prepayId, String packageStr, String nonceStr,
								String timeStamp, String sign, Gson gson, String outTradNo) {
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		request.packageValue = packageStr;
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		request.sign = sign;
		try {
			// Without the client app installed, only a toast is shown, and no order is saved and
			// no event is posted.
			if (!wxApi.isWXAppInstalled()) {
				ToastUtil.show("请安装微信客户端");
			} else {
				// A false return shows the mode 0 dialog on the foreground activity; a true return
				// saves outTradNo and posts FinishEvent right away, without waiting for any later
				// payment response.
				boolean isPaySuccess = wxApi.sendReq(request);
				Logger.info("com.garvebex.huohua.js", "微信", gson.toJson(request));
				if (!isPaySuccess) {
					new HuohuaCreditPayResultDialog(ActivityManager.INSTANCE.getCurrentActivity(), 0).show();
				} else {
					//保存订单
					OrderHandler.INSTANCE.saveOrderNo(outTradNo);
					EventBus.getDefault().post(new FinishEvent());
				}
			}
		} catch (Exception e) {
			// Any exception is only printed; the user sees no dialog.
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void uploadImage(@NotNull String fun) {
		// Stores the callback name, then posts OpenPictureEvent on the UI thread for whatever
		// screen handles picking a picture.
		uploadCallback = fun;
		Logger.info("com.garvebex.huohua.js", "uploadImage");
		activity.runOnUiThread(WebJsBridge::postUploadImageEvent);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void previewStoreDetail(@NotNull String type, @NotNull String url) {
		Logger.info("com.garvebex.huohua.js", "preview()  type = " + type + "  url = " + url);
		//检查网络是否可用,不可用则提示
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showRes(R.string.no_network);
			return;
		}
		activity.runOnUiThread(() -> previewStore(type, url));
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void rechargeHuohuaCoin() {
		Logger.info("com.garvebex.huohua.js", "rechargeHuohuaCoin");
		activity.runOnUiThread(this::openWalletPage);
	}

	/**
	 * After this, destroyView skips finish; the Intent-building helpers still read activity
	 * directly.
	 */
	public void releaseActivity() {
		activity = null;
	}

	/**
	 * Same Intent as openVipPageWithType, with the type fixed to "component".
	 */
	private void openVipPage() {
		Intent intent = new Intent(activity, FragmentActivity.class);
		intent.putExtra("title", "会员中心");
		intent.putExtra("fragment", "vip");
		Bundle bundle = new Bundle();
		bundle.putString("url", URLHelper.getVipUrl("component", UserSession.getToken()));
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	//打开认证页面
	private void openVerifiedPage() {
		// getVerifiedUrl is called twice, once for the log and once for the extra, and the token
		// is read each time.
		Logger.info("com.garvebex.huohua.js", "getVerifiedUrl: " + URLHelper.getVerifiedUrl(UserSession.getToken()));
		Intent intent = new Intent(activity, VerifiedActivity.class);
		intent.putExtra("WEBVIEW_URL", URLHelper.getVerifiedUrl(UserSession.getToken()));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}


	private void openWalletPage() {
		Intent intent = new Intent(activity, WalletNewActivity.class);
		// The wallet URL comes from URLHelper with no token argument.
		intent.putExtra("url", URLHelper.getWalletUrl());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/*
	  打开课件或组件播放页面
	 */
	private void previewStore(String resourceType, String msg) {
		// Pure delegation; resourceType decides which player startPlayer opens.
		startPlayer(resourceType, msg);
	}

	private void startPlayer(String resourceType, String coursewareMsg) {
		// For courseware, code and version are read as URL parameters of coursewareMsg, the full
		// string is passed as playerPath, and the player opens full screen in landscape; a parse
		// or start failure is printed and nothing opens.
		if ("courseware".equals(resourceType)) {
			try {
				UrlParser urlParser = UrlParser.INSTANCE;
				String code = urlParser.getParam(coursewareMsg, "code");
				String version = urlParser.getParam(coursewareMsg, "version");
				Intent intent = new Intent(activity, CoursewarePlayerActivity.class);
				intent.putExtra("coursewareCode", code);
				intent.putExtra("coursewareVersion", version);
				intent.putExtra("playerPath", coursewareMsg);
				intent.putExtra("coursewareWorkspace", "");
				intent.putExtra("FullScreen", true);
				intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Every other resourceType, null included, goes to ComponentPlayActivity, with the URL
			// in the third constructor slot and recording and handwriting hidden.
			Intent intent = new Intent(activity, ComponentPlayActivity.class);
			ComponentPlay cp = new ComponentPlay("", "", coursewareMsg, "", "", resourceType,
					false, "", false);
			cp.isHideRecord = true;
			cp.isHidehandwriter = true;
			intent.putExtra("data", cp);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
	}


	//	内置浏览器打开webView
	private void openWebViewPage(String url) {
		GsonHolder.INSTANCE.getGson();
		Intent intent = new Intent(activity, HuohuaWebViewHasTitleBarActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	//打开外部浏览器
	private void openExternalUrl(String url) {
		try {
			// Uri.parse turns the raw string into an ACTION_VIEW target; the system picks the app,
			// and any failure is logged by the catch.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		} catch (Exception e) {
			Logger.error("com.garvebex.huohua.js", e.getMessage());
		}
	}

	//打开推荐详情页面
	private void openRecommendDetail(String url) {
		Intent intent = new Intent(activity, RecommendDetailActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/*
	刷新收藏页面
	 */
	private void refreshFavorite() {
		final String userId = UserSession.getUserId();
		// The cast requires the host to be a MainActivity and throws otherwise; ViewModelProvider
		// scopes the model to that activity, so repeated calls reuse one FavorViewModel.
		FavorViewModel vm = new ViewModelProvider((MainActivity) activity).get(FavorViewModel.class);
		vm.cacheFavorSetting(userId);
	}

	/*
	  打开登录页面
	*/
	private void openLoginPage() {
		// Builds the same Intent as openLoginPageNoArgs; the two differ only in whether the caller
		// stored loginCallback first.
		Intent intent = new Intent(activity, WebLoginActivity.class);
		Logger.info("com.garvebex.huohua.js", "登录url:" + URLHelper.getLoginUrl());
		intent.putExtra("url", URLHelper.getLoginUrl());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	private void openLoginPageNoArgs() {
		Intent intent = new Intent(activity, WebLoginActivity.class);
		Logger.info("com.garvebex.huohua.js", "登录url:" + URLHelper.getLoginUrl());
		intent.putExtra("url", URLHelper.getLoginUrl());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	/**
	 * Static, because it reads no bridge state; it only posts OpenPictureEvent.
	 */
	private static void postUploadImageEvent() {
		EventBus.getDefault().post(new OpenPictureEvent());
	}

	/**
	 * Returns null until showLogin(String) has been called, then the most recent name.
	 */
	public String getLoginCallback() {
		return loginCallback;
	}


	private void downloadEbookInternal(String ebook) {

		// The network is checked again here, on the UI thread, before the JSON is parsed.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showRes(R.string.no_network);
			return;
		}
		//接受电子书并且下载
		final String userId = UserSession.getUserId();
		// The user id is set before the lookup, so the database is searched by book id and current
		// user; the same book under another user counts as new.
		final Ebook book = GsonHolder.INSTANCE.fromJson(ebook, Ebook.class);
		book.setUserId(userId);

		//检查数据库中是否已有该电子书
		Ebook ebookTemp = AppDataBase.Companion.getInstance().ebookDao().getEbook(book.getBookId(), book.getUserId());
		if (ebookTemp != null) {
			// A stored ossStatus of 2 shows the complete toast and any other value shows the
			// in-progress toast; either way an existing row never starts a second download.
			if (ebookTemp.getOssStatus() == 2) {
				ToastUtil.showRes(R.string.download_complete);
			} else {
				ToastUtil.showRes(R.string.in_download);
			}
			return;
		}
		//不是wifi网络,给出弹窗提示,用户确认后再下载
		if (!NetworkUtils.isWifiConnected(activity)) {
			new HuohuaDropWifiWarnDialog(activity, result -> onEbookDownloadConfirmed(book, result)).show();

		} else {
			EbookOssManager.instance.download(book);
		}
	}



	/**
	 * Only DialogResult.POSITIVE starts the download; any other result drops the book without
	 * saving it.
	 */
	private static void onEbookDownloadConfirmed(Ebook book, DialogResult result) {
		//用户确定下载
		if (result == DialogResult.POSITIVE) {
			EbookOssManager.instance.download(book);
		}
	}
}
