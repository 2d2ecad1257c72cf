package app.oss.download;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.garvebex.huohua.entities.User;

import org.greenrobot.eventbus.EventBus;

/** Bridge of the web login page: the page hands over the logged-in user, the screen closes. */
public class ContractJsBridge extends WebJsBridge {
    public ContractJsBridge(Activity activity) {
        super(activity);
    }

    /** userInfo: the login answer's userInfo object as JSON. */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void loginSuccess(String userInfo) {
        User u = GsonHolder.INSTANCE.fromJson(userInfo, User.class);
        if (u == null || u.getToken() == null || u.getToken().isEmpty()) return;
        UserSession.saveLoginInfo(u.getToken(), u.getUserId(), u.getSchoolId(), u.getNickName(), u.getHeadImg(), u.getPhone());
        UserSession.saveDeviceTokenUserId(u.getUserId());
        EventBus.getDefault().post(new LoginEvent());
        EventBus.getDefault().post(new LoginSuccessEvent());
        activity.runOnUiThread(this::destroyView);
    }
}
